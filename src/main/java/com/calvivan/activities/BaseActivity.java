package com.calvivan.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    public void showPogress() {
        progressDialog = ProgressDialog.show(this, null, null, true);
    }

    public void dismissPogress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }
}
