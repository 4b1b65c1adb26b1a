package com.calvivan.utilities;

import android.view.View;

public class UtilityView {

    /** The view takes the touches that none of its children take, so none reach what lies behind. */
    public static void disableTouchEvents(View view) {
        view.setClickable(true);
    }
}
