/*
 * Keeps the running Application in a static field set during onCreate, so getInstance gives null
 * before that.
 */
package com.calvivan;

import android.app.Application;

public class CalviVanApplication extends Application {

    private static CalviVanApplication instance;

    public static CalviVanApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
