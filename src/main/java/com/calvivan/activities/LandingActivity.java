/*
 * Creates a BillingManager with this activity as both host and purchase listener, hooks each plan
 * button to startNewSubscription with its static plan id, then asks for owned purchases and starts
 * the remote-config check with no callback. Purchases the manager reports come back through
 * onPurchasesUpdated, which passes each SKU and token to sendReceipt.
 */
package com.calvivan.activities;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.calvivan.R;
import com.calvivan.billing.BillingManager;
import com.calvivan.billing.BillingUpdatesListener;
import com.calvivan.helpers.RemoteConfigHelper;

import java.util.List;

/** The launcher: offers the plans and sends the receipt of each purchase it is told of. */
public class LandingActivity extends BaseActivity implements BillingUpdatesListener {

    public static String staticP2 = "p2";
    public static String staticP3 = "p3";

    BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // Built before the click handlers and the purchase check, which both use this field.
        billingManager = new BillingManager(this, this);
        findViewById(R.id.btn_plan_p2).setOnClickListener(v -> billingManager.startNewSubscription(staticP2, this));
        findViewById(R.id.btn_plan_p3).setOnClickListener(v -> billingManager.startNewSubscription(staticP3, this));
        billingManager.checkPurchases();
        RemoteConfigHelper.getConfigAndCheckForceUpdate(this, null);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        for (Purchase purchase : purchases)
            billingManager.sendReceipt(purchase.getSku(), purchase.getPurchaseToken());
    }
}
