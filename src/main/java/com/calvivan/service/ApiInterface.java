/*
 * Declares the backend calls, each answering an EntityData envelope: posting a receipt and reading
 * the state share the subscription path, and a report sends its id as a query parameter, e.g.
 * report?id=42.
 */
package com.calvivan.service;

import com.calvivan.service.model.base.EntityData;
import com.calvivan.service.model.request.ReceiptModel;
import com.calvivan.service.model.response.Subscription;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("subscription")
    Call<EntityData<Subscription>> sendSubscription(@Body ReceiptModel receipt);

    @GET("subscription")
    Call<EntityData<Subscription>> getSubscription();

    @POST("report")
    Call<EntityData<Boolean>> report(@Query("id") int id);
}
