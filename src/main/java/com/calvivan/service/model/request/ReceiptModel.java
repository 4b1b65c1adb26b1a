/*
 * Body of the receipt post; Gson uses these field names as its JSON keys.
 */
package com.calvivan.service.model.request;

public class ReceiptModel {
    public String PurchaseToken;
    public String SubscriptionId;
    public String refLink;
    public String appId;
}
