/*
 * Fetches Firebase Remote Config, applies its ads and landing-on-open flags, and blocks outdated
 * builds with a force-update dialog. getConfigAndCheckForceUpdate starts the fetch, and
 * handleFetchResult runs when it completes. The callback is told true only when the fetch
 * succeeded and the configured minimum version exceeds the built-in one; it is told false in every
 * other case, including a failed fetch. The flags are applied only after a successful fetch.
 */
package com.calvivan.helpers;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.calvivan.R;
import com.calvivan.ads.AdsManager;
import com.calvivan.utilities.UtilityDialog;
import com.calvivan.utilities.UtilityOther;

public class RemoteConfigHelper {

    private static String minVersionCodeKey = "android_min_version_code";
    private static String showAdsKey = "show_ads";
    private static String showLandingOnOpenKey = "show_landing_on_open";


    public static void getConfigAndCheckForceUpdate(Activity activity, ForceUpdateCallback callback) {
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        firebaseRemoteConfig.fetch().addOnCompleteListener(task -> handleFetchResult(
                firebaseRemoteConfig,
                activity,
                callback,
                task));
    }

    private static void handleFetchResult(FirebaseRemoteConfig firebaseRemoteConfig, Activity activity, ForceUpdateCallback callback, Task<Void> task) {
        if (task.isSuccessful()) {
            // Fetched values are activated before reading, so the getters return them; keys absent
            // from the config read as the library defaults, 0 and false.
            firebaseRemoteConfig.activateFetched();
            long minVersionCode = firebaseRemoteConfig.getLong(minVersionCodeKey);
            boolean isShowAds = firebaseRemoteConfig.getBoolean(showAdsKey);
            boolean isShowLandingOnOpen = firebaseRemoteConfig.getBoolean(showLandingOnOpenKey);
            AdsManager.setShowAds(activity, isShowAds);
            LandingHelper.setShowLandingOnOpen(activity, isShowLandingOnOpen);
            // 6 is this build's version code
            if (6 < minVersionCode) {
                showForceUpdateDialog(activity);
                notifyForceUpdateResult(callback, true);
                return;
            }
        }
        notifyForceUpdateResult(callback, false);
    }

    /**
     * callback may be null, in which case the result is dropped.
     */
    static void notifyForceUpdateResult(ForceUpdateCallback callback, boolean result) {
        if (callback != null)
            callback.forceUpdateResult(result);
    }

    static void showForceUpdateDialog(Activity activity) {
        // The dialog cannot be cancelled; both buttons finish the activity, and the positive one
        // first calls UtilityOther.goStore.
        UtilityDialog.showUnCancelableMaterialDialog(activity, R.string.force_update_message, R.string.cancel, R.string.ok, new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                UtilityOther.goStore(activity);
                activity.finish();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                activity.finish();
            }
        });
    }

    /**
     * showForceUpdate is true when the force-update dialog has been shown, in which case either of
     * its buttons finishes the activity.
     */
    public interface ForceUpdateCallback {
        void forceUpdateResult(boolean showForceUpdate);
    }


}
