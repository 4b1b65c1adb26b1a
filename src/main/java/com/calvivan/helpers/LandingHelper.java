/*
 * Stores under show_landing_on_open whether the landing screen opens at start; the remote-config
 * tests expect the fetch to overwrite it.
 */
package com.calvivan.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

public class LandingHelper {

    private static String showLandingOnOpenKey = "show_landing_on_open";

    public static void setShowLandingOnOpen(Context context, boolean show) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(showLandingOnOpenKey, show).apply();
    }
}
