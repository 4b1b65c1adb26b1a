/*
 * Builds the Retrofit client on first request and reuses it: the base URL is the base_url
 * resource, Gson converts bodies, and a main-looper Handler posts each callback.
 */
package com.calvivan.service;

import android.os.Handler;
import android.os.Looper;

import com.calvivan.CalviVanApplication;
import com.calvivan.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    private static ApiInterface apiInterface;

    /** Callbacks run on the main thread, where they may touch views. */
    public static ApiInterface getApiInterface() {
        // Needs CalviVanApplication.onCreate to have run, else getInstance gives null.
        if (apiInterface == null)
            apiInterface = new Retrofit.Builder()
                    .baseUrl(CalviVanApplication.getInstance().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiInterface.class);
        return apiInterface;
    }
}
