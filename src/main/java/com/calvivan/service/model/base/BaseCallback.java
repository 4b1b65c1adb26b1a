/*
 * Adapts Retrofit's Callback to overridable hooks; under ApiManager's executor they run on the
 * main thread, so they may call showDefaultServiceErrorMessage's toast directly.
 */
package com.calvivan.service.model.base;

import android.content.Context;
import android.widget.Toast;

import com.calvivan.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** successCode gets a 2xx answer, otherCode any other, failure none; only successCode is required. */
public abstract class BaseCallback<T> implements Callback<T> {

    public abstract void successCode(T result);

    public void otherCode(T result) {
    }

    public void failure(Throwable t) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // For a non-2xx answer Retrofit's body() is null, so otherCode receives null and the error
        // body is not passed on.
        if (response.isSuccessful())
            successCode(response.body());
        else
            otherCode(response.body());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        failure(t);
    }

    public void showDefaultServiceErrorMessage(Context context) {
        Toast.makeText(context, R.string.default_error_message, Toast.LENGTH_LONG).show();
    }
}
