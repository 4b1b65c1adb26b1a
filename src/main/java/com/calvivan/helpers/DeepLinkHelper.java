package com.calvivan.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

public class DeepLinkHelper {

    private static String linkKey = "deep_link";

    /** The referral link the app was opened with, or null. */
    public static String getLink(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(linkKey, null);
    }
}
