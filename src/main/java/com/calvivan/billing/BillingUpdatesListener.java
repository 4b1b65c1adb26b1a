/*
 * Takes a list of purchases; LandingActivity implements it to send each receipt.
 */
package com.calvivan.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingUpdatesListener {
    void onPurchasesUpdated(List<Purchase> purchases);
}
