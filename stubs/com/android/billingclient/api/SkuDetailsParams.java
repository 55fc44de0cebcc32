// Stand-in for Google Play Billing (com.android.billingclient.api, 4.x API), which needs the Play Store;
// only the members the app uses. It answers unpaid: no billing flow yields a purchase.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus = new ArrayList<String>();

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<String>(skus);
            return this;
        }

        /**
         * Type ignored; Play Billing keeps it, and its build() throws if unset.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
