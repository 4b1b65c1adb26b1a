/*
 * Shows two kinds of dialog and returns each already open: a plain untitled Dialog holding a given
 * view at the bottom of the window, and a MaterialDialog built from string resource ids that back
 * presses and outside touches can't close.
 */
package com.calvivan.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.afollestad.materialdialogs.MaterialDialog;

public class UtilityDialog {

    /** Shows the view as the content of a dialog at the bottom of the screen. */
    public static Dialog showCustomViewDialogFromBottom(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Has to precede setContentView, after which requesting a window feature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    public static MaterialDialog showUnCancelableMaterialDialog(Activity activity, int content, int negative, int positive, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(activity)
                .content(content)
                .negativeText(negative)
                .positiveText(positive)
                .cancelable(false)
                .callback(callback)
                .show();
    }
}
