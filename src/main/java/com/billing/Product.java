/*
 * Holds a purchase in two forms. The raw JSON text is returned as given by getOriginalJson, and a
 * parsed JSONObject is read by the sku, order, token and renewal getters. The two are set
 * separately, so a caller must keep them consistent.
 */
package com.billing;

import org.json.JSONObject;

/**
 * A bought product as a game receives it: the purchase's JSON, its signature and the currency of
 * its price.
 */
public class Product {
    private String originalJson;
    /**
     * Must be set before getSku, getOrderId, getPurchaseToken or isAutoRenewing, because those
     * getters read it with no null check.
     */
    private JSONObject parsedJson;
    private String signature;
    private String currency;

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setParsedJson(JSONObject parsedJson) {
        this.parsedJson = parsedJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A missing key yields optString's empty fallback, never null.
     */
    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getOrderId() {
        return parsedJson.optString("orderId");
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }

    /**
     * optBoolean gives false when the field is absent or not a boolean.
     */
    public boolean isAutoRenewing() {
        return parsedJson.optBoolean("autoRenewing");
    }
}
