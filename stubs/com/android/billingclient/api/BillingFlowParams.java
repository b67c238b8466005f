// Stands in for Google Play Billing's BillingFlowParams: the SKU and type a purchase flow buys.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    private String sku;
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            params.skuType = type;
            return this;
        }

        /**
         * The stand-in does not replace owned SKUs, so these are not kept.
         */
        public Builder setOldSkus(ArrayList<String> oldSkus) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
