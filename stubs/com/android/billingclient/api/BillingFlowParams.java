package com.android.billingclient.api;

/** Stand-in for Google Play Billing's purchase flow parameters; an old sku makes it an upgrade. */
public class BillingFlowParams {
    SkuDetails skuDetails;
    String oldToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * The stub drops oldSku and keeps only the token, while the real builder passes both to
         * Play for the upgrade.
         */
        public Builder setOldSku(String oldSku, String purchaseToken) {
            params.oldToken = purchaseToken;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
