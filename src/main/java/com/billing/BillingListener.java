/*
 * Each purchase, restore or catalogue query ends in either a success callback carrying a list or a
 * fail callback carrying an error text. onBillingFailure is separate from all three.
 */
package com.billing;

import java.util.List;

/**
 * What BillingHelper reports to PurchaseAdapter.
 */
public interface BillingListener {
    void onPurchasesSuccess(List<Product> purchases);

    void onPurchaseFail(String error);

    void onRestoreSuccess(List<Product> purchases);

    void onRestoreFail(String error);

    void onQueryAllGoodsFail(String error);

    void onQueryAllGoodsSuccess(List<BLSkuDetails> skuDetailsList);

    void onBillingFailure(String error);
}
