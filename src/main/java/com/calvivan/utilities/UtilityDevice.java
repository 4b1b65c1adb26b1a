/*
 * Reads the device's ANDROID_ID string from Android's secure settings.
 */
package com.calvivan.utilities;

import android.content.Context;
import android.provider.Settings;

public class UtilityDevice {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
