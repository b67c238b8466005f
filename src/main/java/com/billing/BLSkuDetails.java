/*
 * Pairs a store SkuDetails with the SDK's product type text, so a catalogue query can hand both
 * back in one object.
 */
package com.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * A product on sale with the SDK's product type ("0" to "3", as PurchaseAdapter names them).
 */
public class BLSkuDetails {
    /**
     * Kept as text, and null until setSkuType runs.
     */
    private String skuType;
    private SkuDetails skuDetails;

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public String getSkuType() {
        return skuType;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
