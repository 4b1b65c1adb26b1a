package com.calvivan.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UtilityOther {

    /** Opens this app's page in the store. */
    public static void goStore(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
