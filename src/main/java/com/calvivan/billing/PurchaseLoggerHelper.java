package com.calvivan.billing;

import android.content.Context;
import android.util.Log;

public class PurchaseLoggerHelper {

    /** Logs the result of a purchase flow. */
    public static void log(String result, Context context) {
        Log.i("PurchaseLogger", result);
    }
}
