// Stand-in for Google Play Billing (com.android.billingclient.api, 4.x API), which needs the Play Store;
// only the members the app uses. It answers unpaid: no billing flow yields a purchase.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Ignored here; Play Billing uses it for the flow.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
