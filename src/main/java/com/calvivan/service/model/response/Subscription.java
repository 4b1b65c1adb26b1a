/*
 * Gson maps the JSON keys SubscriptionId and PurchaseToken onto these fields by name.
 */
package com.calvivan.service.model.response;

public class Subscription {
    public String SubscriptionId;
    public String PurchaseToken;
}
