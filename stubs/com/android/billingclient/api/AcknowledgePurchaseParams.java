package com.android.billingclient.api;

/** Stand-in for Google Play Billing's acknowledge parameters. */
public class AcknowledgePurchaseParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) {
            params.token = token;
            return this;
        }

        /**
         * Accepts a null token, where the library's build throws.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
