/*
 * Wraps a Play Billing client for subscription products. Every public entry point goes through
 * runWhenConnected, which runs its work at once after a successful setup or else starts a
 * connection and runs the work once setup reports OK. Purchase results reach the caller's
 * BillingUpdatesListener in two ways: from queryPurchases, filtered to one SKU, or from the
 * client's purchase callback, which lands in onPurchasesUpdated because the builder registers this
 * object as its listener. checkPurchases instead sends the first matching subscription's token to
 * the backend through sendReceipt, which then reloads subscription state. The connected flag and
 * pendingSku are shared by these paths.
 */
package com.calvivan.billing;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.annimon.stream.Stream;
import com.calvivan.CalviVanApplication;
import com.calvivan.activities.LandingActivity;
import com.calvivan.helpers.DeepLinkHelper;
import com.calvivan.service.ApiManager;
import com.calvivan.service.model.base.BaseCallback;
import com.calvivan.service.model.base.EntityData;
import com.calvivan.service.model.request.ReceiptModel;
import com.calvivan.service.model.response.Subscription;
import com.calvivan.subscription.SubscriptionManager;
import com.calvivan.utilities.UtilityDevice;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    final String tag = "BillingManager";
    /**
     * Set by startNewSubscription and read later by launchSubscriptionFlow and by the
     * ITEM_ALREADY_OWNED branch of onPurchasesUpdated.
     */
    String pendingSku;
    BillingUpdatesListener updatesListener;
    /**
     * Becomes true only after a setup reports OK and false when the service reports a disconnect;
     * a setup with any other code leaves it unchanged.
     */
    boolean connected;
    Context context;
    BillingClient billingClient;

    public BillingManager(Context context, final BillingUpdatesListener updatesListener) {
        // Registering this object as listener routes every purchase-flow result into
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        this.updatesListener = updatesListener;
        this.context = context;
    }

    /**
     * Starts a new connection on each call; callback may be null and runs only when the setup
     * response code is OK, otherwise the work passed in does not run.
     */
    private void connectThen(final Runnable callback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                Log.d(tag, "Setup finished. Response code: " + billingResponseCode);
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    // The billing client is ready. You can query purchases here.
                    connected = true;
                    if (callback != null)
                        callback.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * Calls made while a setup is still pending see connected as false, so each one starts its own
     * connection.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected)
            runnable.run();
        else
            connectThen(runnable);
    }

    public void queryProductDetails(final SkuDetailsResponseListener responseListener, final List<String> subscriptionSkus) {
        runWhenConnected(() -> querySkuDetails(subscriptionSkus, responseListener));
    }

    /**
     * Does nothing, and never calls listener, when the device reports subscriptions unsupported;
     * every SKU in the list is queried as a subscription.
     */
    private void querySkuDetails(final List skuList, final SkuDetailsResponseListener listener) {
        if (isSubscriptionSupported()) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setType(BillingClient.SkuType.SUBS)
                    .setSkusList(skuList);
            billingClient.querySkuDetailsAsync(params.build(),
                    listener);

        }
    }

    public void queryPurchases(String sku) {
        runWhenConnected(() -> queryPurchasesBySku(sku));
    }

    private void queryPurchasesBySku(String sku) {
        if (isSubscriptionSupported()) {
            // Unlike the details query, this returns its result directly rather than through a
            // listener.
            Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (queryResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                // Only purchases whose SKU equals sku, ignoring case, are passed on, so the
                // listener can receive an empty list when the account owns only other SKUs.
                final List<Purchase> purchases = Stream.of(queryResult.getPurchasesList()).filter(purchase -> isSameSku(sku, purchase)).toList();
                updatesListener.onPurchasesUpdated(purchases);
            }
        }
    }

    /**
     * A null sku never matches, since equalsIgnoreCase returns false for a null argument.
     */
    private static boolean isSameSku(String sku, Purchase purchase) {
        return purchase.getSku().equalsIgnoreCase(sku);
    }


    public void checkPurchases() {
        runWhenConnected(this::checkActivePurchases);
    }

    private void checkActivePurchases() {
        if (isSubscriptionSupported()) {
            Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (queryResult.getResponseCode() == BillingClient.BillingResponse.OK) {
                // SKUs are tried in a fixed priority order and the method stops at the first one
                // with a purchase, so at most one receipt is sent per call.
                if (sendReceiptForSku(LandingActivity.staticP3, queryResult.getPurchasesList()))
                    return;
                if (sendReceiptForSku(LandingActivity.staticP2, queryResult.getPurchasesList()))
                    return;
                if (sendReceiptForSku(LandingActivity.staticP2, queryResult.getPurchasesList()))
                    return;

            }
        }
    }

    /**
     * Returns true once it has sent the receipt of the first matching purchase; further matches
     * for the same SKU are ignored.
     */
    private boolean sendReceiptForSku(String sku, List<Purchase> inApps) {
        final List<Purchase> purchases = Stream.of(inApps).filter(purchase -> matchesSku(sku, purchase)).toList();
        if (purchases != null && purchases.isEmpty() == false) {
            sendReceipt(purchases.get(0).getSku(), purchases.get(0).getPurchaseToken());
            return true;
        }
        return false;
    }

    private static boolean matchesSku(String sku, Purchase purchase) {
        return purchase.getSku().equalsIgnoreCase(sku);
    }

    /**
     * Any response code other than OK counts as unsupported.
     */
    private boolean isSubscriptionSupported() {
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode != BillingClient.BillingResponse.OK) {
            return false;
        }
        return true;
    }


    /**
     * The SKU is stored in the field before connecting because launchSubscriptionFlow may run
     * later, from the setup callback, and reads it from there.
     */
    public void startNewSubscription(String sku, AppCompatActivity activity) {
        pendingSku = sku;
        runWhenConnected(() -> launchSubscriptionFlow(activity));
    }

    private void launchSubscriptionFlow(AppCompatActivity myActivity) {
        // Passes the device ID as the account identifier for this purchase.
        BillingFlowParams.Builder purchaseFlowRequest = BillingFlowParams.newBuilder().setSku(pendingSku)
                .setAccountId(UtilityDevice.getDeviceID(myActivity))
                .setType(BillingClient.SkuType.SUBS);
        // Launch the purchase flow
        billingClient.launchBillingFlow(myActivity, purchaseFlowRequest.build());
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, @Nullable List<Purchase> purchases) {
        // OK forwards all purchases unfiltered and logs success; ITEM_ALREADY_OWNED re-queries
        // owned subscriptions filtered to pendingSku so the listener still gets the existing
        // purchase; ERROR logs failure; any other code is ignored.
        if (responseCode == BillingClient.BillingResponse.OK) {
            List<Purchase> fullPurchases = Stream.of(purchases).toList();
            updatesListener.onPurchasesUpdated(fullPurchases);
            PurchaseLoggerHelper.log("success", context);
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            if (!TextUtils.isEmpty(pendingSku))
                queryPurchases(pendingSku);
        } else if (responseCode == BillingClient.BillingResponse.ERROR) {
            PurchaseLoggerHelper.log("failed", context);
        }
    }

    /**
     * Builds the receipt from the token, the subscription ID and the app's deep link, then
     * enqueues it; on a success code it reloads subscriptions from the service with a null second
     * argument without reading the response body.
     */
    public void sendReceipt(String subscriptionId, String purchaseToken) {
        ReceiptModel receipt = new ReceiptModel();
        receipt.PurchaseToken = purchaseToken;
        receipt.SubscriptionId = subscriptionId;
        Context context = CalviVanApplication.getInstance().getApplicationContext();
        receipt.refLink = DeepLinkHelper.getLink(context);
        receipt.appId = "YOUR_APP_ID";
        ApiManager.getApiInterface().sendSubscription(receipt).enqueue(new BaseCallback() {
            @Override
            public void successCode(Object result) {
                onSubscriptionData((EntityData) result);
            }

            protected void onSubscriptionData(EntityData<Subscription> result) {
                SubscriptionManager.getFromService(CalviVanApplication.getInstance().getApplicationContext(), null);
            }
        });
    }
}
