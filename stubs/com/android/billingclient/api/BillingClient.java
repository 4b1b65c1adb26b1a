// Stand-in for the store's billing library, which is not served.
// It answers unpaid: the account owns only what a test's own call puts in ownedPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    private PurchasesUpdatedListener listener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Calls back at once on the caller's thread in this stub; the real client connects to the
        // store service and answers later.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int isFeatureSupported(String feature) {
        return BillingResponse.OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus)
            details.add(new SkuDetails(sku));
        responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    /** No payment can be made here: the flow is cancelled, unless the SKU is owned already. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = BillingResponse.USER_CANCELED;
        for (Purchase purchase : ownedPurchases)
            if (purchase.getSku().equals(params.sku))
                code = BillingResponse.ITEM_ALREADY_OWNED;
        // Answers synchronously with no purchase screen, unlike the real client.
        listener.onPurchasesUpdated(code, null);
        return code;
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }
}
