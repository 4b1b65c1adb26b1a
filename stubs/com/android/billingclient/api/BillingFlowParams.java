// Stand-in for the store's billing library, which is not served.
package com.android.billingclient.api;

public class BillingFlowParams {
    String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends BillingFlowParams {
        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        /**
         * Account id and type are dropped here, unlike the real builder.
         */
        public Builder setAccountId(String accountId) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return this;
        }
    }
}
