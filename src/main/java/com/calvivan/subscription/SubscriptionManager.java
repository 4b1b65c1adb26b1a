/*
 * Asks the backend for the subscription and keeps the answer's data as Gson JSON under the
 * subscription preference key. Only a 2xx answer stores anything or reaches the callback; other
 * codes and network failures go to BaseCallback's empty hooks and are dropped.
 */
package com.calvivan.subscription;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calvivan.service.ApiManager;
import com.calvivan.service.model.base.BaseCallback;
import com.calvivan.service.model.base.EntityData;
import com.calvivan.service.model.response.Subscription;
import com.google.gson.Gson;

public class SubscriptionManager {

    private static String subscriptionKey = "subscription";

    /** Fetches the subscription state, keeps it, then tells the callback, which may be null. */
    public static void getFromService(Context context, SubscriptionCallback callback) {
        ApiManager.getApiInterface().getSubscription().enqueue(new BaseCallback<EntityData<Subscription>>() {
            @Override
            public void successCode(EntityData<Subscription> result) {
                // Stored before the callback, and apply updates memory at once, so the callback
                // already reads the new value.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(subscriptionKey, new Gson().toJson(result.data)).apply();
                if (callback != null)
                    callback.onSubscription(result.data);
            }
        });
    }

    public interface SubscriptionCallback {
        void onSubscription(Subscription subscription);
    }
}
