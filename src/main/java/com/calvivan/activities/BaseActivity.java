/*
 * Manages one indeterminate, untitled progress dialog per activity: showProgress creates and shows
 * it, and dismissProgress closes it and clears the field, doing nothing when none is open.
 */
package com.calvivan.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    public void showProgress() {
        progressDialog = ProgressDialog.show(this, null, null, true);
    }

    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }
}
