/*
 * Singleton that wraps BillingHelper for in-app billing and routes its results to listeners set
 * per request: product queries, purchases, restores and renewal status. Only the latest listener
 * of each kind is kept, so a new request replaces the callback of an earlier one of the same kind.
 * Restores and renew-info lookups both run queryPurchases and share its result; pendingType
 * records which of them are waiting, so the restore callbacks can answer each one and then reset
 * it to 0. init registers the billing listener once, until destroy clears all state.
 */
package b.a.ac;

import android.app.Activity;

import app.ad.scene.BillingHelper;

import com.billing.BLSkuDetails;
import com.billing.BillingListener;
import com.billing.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchaseAdapter {
    /**
     * Makes init set the listener on BillingHelper only once; destroy resets it, so the next
     * request registers again.
     */
    private boolean initialized = false;
    private FetchProductsListener fetchProductsListener;
    private RestorePurchasesListener restorePurchasesListener;
    private BuyListener buyListener;
    private GetRenewInfosListener getRenewInfosListener;
    // 0: none, 1: renew infos, 2: restore purchases, 3: both
    private int pendingType = 0;
    /**
     * Sku ids from the latest getRenewInfos call; buildRenewInfos reports exactly these, in this
     * order.
     */
    private String[] renewSkuIds;

    /**
     * Type codes for buy: "0" and "1" go to purchaseInApp with the code passed on, and any other
     * string, the two subscription codes included, goes to purchaseSubscription.
     */
    public static final String INAPP_CONSUME = "0";
    public static final String INAPP = "1";
    public static final String SUBS_AOTU = "2";
    public static final String SUBS = "3";

    private static volatile PurchaseAdapter instance;


    public static PurchaseAdapter getInstance() {
        if (instance == null) {
            synchronized (PurchaseAdapter.class) {
                if (instance == null) {
                    instance = new PurchaseAdapter();
                }
            }
        }

        return instance;
    }

    /**
     * Builds one RenewInfo per requested sku, whether or not it was bought. Example: skus [a, b]
     * with purchases holding only an auto-renewing b give a as expired and not auto-renewing, and
     * b as not expired and auto-renewing. A null or empty sku list gives an empty list.
     */
    private List<RenewInfo> buildRenewInfos(List<Product> purchases) {
        List<RenewInfo> renewInfoList = new ArrayList<>();

        if (renewSkuIds == null || renewSkuIds.length == 0) {
            return renewInfoList;
        }

        for (int i = 0; i < renewSkuIds.length; i++) {
            RenewInfo renewInfo = new RenewInfo();
            renewInfo.skuId = renewSkuIds[i];
            boolean purchased = isSkuPurchased(renewSkuIds[i], purchases, renewInfo);
            if (purchased) {
                renewInfo.expired = false;
            } else {
                renewInfo.expired = true;
                renewInfo.isAutoRenewing = false;
            }
            renewInfoList.add(renewInfo);
        }

        return renewInfoList;
    }

    /**
     * Linear scan; the first purchase with a matching sku sets the auto-renew flag and ends the
     * search, so later duplicates are ignored.
     */
    private boolean isSkuPurchased(String sku, List<Product> purchases, RenewInfo item) {
        for (Product purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                item.isAutoRenewing = purchase.isAutoRenewing();
                return true;
            }
        }
        return false;
    }

    /**
     * Callbacks from BillingHelper; each reads the listener fields set by the latest request of
     * its kind.
     */
    private BillingListener billingListener = new BillingListener() {

        @Override
        public void onPurchasesSuccess(List<Product> purchases) {

            if (buyListener != null) {
                buyListener.onSuccess(purchases);
            }
        }

        @Override
        public void onPurchaseFail(String error) {
            if (buyListener != null) {
                buyListener.onFailure(error);
            }
        }

        // Dispatches by pendingType: 2 is a restore only, 1 is renew infos only, and 3 is both fed
        // from the same purchase list; with 0 nothing is called. The reset afterwards makes the
        // next request start from a clean state.
        @Override
        public void onRestoreSuccess(List<Product> purchases) {
            if (pendingType == 2) {
                if (restorePurchasesListener != null) {
                    restorePurchasesListener.onSuccess(purchases);
                }
            } else if (pendingType == 1) {
                if (getRenewInfosListener != null) {
                    getRenewInfosListener.onSuccess(buildRenewInfos(purchases));
                }
            } else if (pendingType == 3) {
                if (restorePurchasesListener != null) {
                    restorePurchasesListener.onSuccess(purchases);
                }
                if (getRenewInfosListener != null) {
                    getRenewInfosListener.onSuccess(buildRenewInfos(purchases));
                }
            }
            pendingType = 0;

        }

        @Override
        public void onRestoreFail(String error) {
            if (pendingType == 2) {
                if (restorePurchasesListener != null) {
                    restorePurchasesListener.onFailure(error);
                }
            } else if (pendingType == 1) {
                if (getRenewInfosListener != null) {
                    getRenewInfosListener.onFailure(error);
                }
            } else if (pendingType == 3) {
                if (restorePurchasesListener != null) {
                    restorePurchasesListener.onFailure(error);
                }
                if (getRenewInfosListener != null) {
                    getRenewInfosListener.onFailure(error);
                }
            }
            pendingType = 0;

        }

        @Override
        public void onQueryAllGoodsFail(String error) {
            if (fetchProductsListener != null) {
                fetchProductsListener.onFailure(error);
            }
        }

        @Override
        public void onQueryAllGoodsSuccess(List<BLSkuDetails> skuDetailsList) {

            if (fetchProductsListener != null) {
                fetchProductsListener.onSuccess(skuDetailsList);
            }
        }

        // A general billing error fails every waiting request of every kind, then drops all
        // listeners so a later callback cannot reach an old one; initialized stays set, so the
        // BillingHelper listener is not registered again.
        @Override
        public void onBillingFailure(String error) {
            pendingType = 0;
            if (restorePurchasesListener != null) {
                restorePurchasesListener.onFailure(error);
            }
            if (getRenewInfosListener != null) {
                getRenewInfosListener.onFailure(error);
            }
            if (buyListener != null) {
                buyListener.onFailure(error);
            }
            if (fetchProductsListener != null) {
                fetchProductsListener.onFailure(error);
            }

            restorePurchasesListener = null;
            getRenewInfosListener = null;
            buyListener = null;
            fetchProductsListener = null;
        }
    };

    public void init(Activity activity) {
        if (!initialized) {
            initialized = true;
            BillingHelper.getInstance(activity).setListener(billingListener);
        }
    }

    /**
     * The listener is stored before the query starts, so the result reaches it; productType is
     * passed through unchanged.
     */
    public void fetchProducts(Activity activity, int productType, FetchProductsListener productsListener) {

        this.fetchProductsListener = productsListener;
        init(activity);
        BillingHelper.getInstance(activity).queryAllGoods(productType);
    }

    public void buy(Activity activity, String sku, String type, BuyListener listener) {

        buyListener = listener;
        init(activity);
        if (type.equals(INAPP) || type.equals(INAPP_CONSUME)) {
            BillingHelper.getInstance(activity).purchaseInApp(sku, type);
        } else {
            BillingHelper.getInstance(activity).purchaseSubscription(sku);
        }
    }

    /**
     * Merges into pendingType: 0 becomes 2, 1 becomes 3, and 2 or 3 stay as they are, so a restore
     * asked for while renew infos are waiting is answered by the same query result.
     */
    public void restorePurchases(Activity activity, RestorePurchasesListener listener) {
        this.restorePurchasesListener = listener;
        if (pendingType == 0) {
            pendingType = 2;
        } else if (pendingType == 1) {
            pendingType = 3;
        }
        init(activity);
        BillingHelper.getInstance(activity).queryPurchases();
    }

    /**
     * Mirrors restorePurchases: 0 becomes 1 and 2 becomes 3. The sku ids are replaced, so two
     * calls before a result arrives report only the second list.
     */
    public void getRenewInfos(Activity activity, String[] skuIds, GetRenewInfosListener listener) {
        this.renewSkuIds = skuIds;
        if (pendingType == 0) {
            pendingType = 1;
        } else if (pendingType == 2) {
            pendingType = 3;
        }
        this.getRenewInfosListener = listener;
        init(activity);
        BillingHelper.getInstance(activity).queryPurchases();
    }


    /**
     * Releases BillingHelper, then clears the pending state and all listeners.
     */
    public void destroy(Activity activity) {

        BillingHelper.getInstance(activity).release();
        initialized = false;
        pendingType = 0;
        fetchProductsListener = null;
        restorePurchasesListener = null;
        buyListener = null;
        getRenewInfosListener = null;

    }

    public interface RestorePurchasesListener {
        void onSuccess(List<Product> purchases);

        void onFailure(String error);
    }

    public interface BuyListener {
        void onSuccess(List<Product> purchases);

        void onFailure(String error);
    }

    public interface FetchProductsListener {
        void onSuccess(List<BLSkuDetails> products);

        void onFailure(String error);
    }

    public interface GetRenewInfosListener {
        void onSuccess(List<RenewInfo> items);

        void onFailure(String error);
    }

    /**
     * Non-static inner class, so each instance belongs to a PurchaseAdapter; instances are created
     * only in buildRenewInfos.
     */
    public class RenewInfo {
        public String skuId;//商品ID
        public boolean expired;//false：订阅有效，true：订阅到期
        public boolean isAutoRenewing; //自动续期状态；true：自动续期，false：未自动续期

        /**
         * Renders the three fields as a JSON object string, for example
         * {"skuId":"a","expired":true,"isAutoRenewing":false}; a failed put is only printed, and
         * whatever was added is still returned.
         */
        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("skuId", skuId);
                jsonObject.put("expired", expired);
                jsonObject.put("isAutoRenewing", isAutoRenewing);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }
}
