/*
 * Saves whether to show ads as a boolean under show_ads in the default shared preferences; apply
 * writes to disk in the background.
 */
package com.calvivan.ads;

import android.content.Context;
import android.preference.PreferenceManager;

public class AdsManager {

    private static String showAdsKey = "show_ads";

    public static void setShowAds(Context context, boolean show) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(showAdsKey, show).apply();
    }
}
