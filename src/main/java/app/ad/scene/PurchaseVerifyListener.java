/*
 * Outcome of a purchase check, delivered on the main thread by PurchaseVerifyExecutor.
 */
package app.ad.scene;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseVerifyListener {
    void onVerified(List<Purchase> purchases);

    void onVerifyFailed(String error);
}
