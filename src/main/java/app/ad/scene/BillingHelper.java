/*
 * Wraps BillingManager for one Activity and reports purchases, restores, goods queries and
 * failures to a single BillingListener. Callers set the listener first; every public entry point
 * checks for it and otherwise reports through notifyFailure, whose code picks the listener
 * callback. A purchase records productType, which the purchase callback later reads to decide
 * whether to consume and which SKU type to query. Goods and restore results are gathered from one
 * asynchronous SKU details query per item, and the answeredQueries and answeredRestores counters
 * decide when the whole list is handed over.
 */
package app.ad.scene;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.billing.BLSkuDetails;
import com.billing.BillingListener;
import com.billing.BillingManager;
import com.billing.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper {

    /**
     * Shared instance; release clears it so that the next getInstance builds a new manager.
     */
    private static BillingHelper instance;

    private BillingManager billingManager;
    private Activity activity;
    private BillingListener listener;

    /**
     * Product type of the purchase in progress: empty for subscriptions, the caller's type for
     * in-app items. handlePurchases reads it, and "0" there means consume at once.
     */
    private String productType;
    /**
     * Number of SKU detail responses received in the current queryAllGoods pass; it is reset to
     * zero before the queries are sent.
     */
    int answeredQueries;
    /**
     * Number of SKU detail responses received in the current restore pass; it is reset before the
     * restore queries are sent.
     */
    int answeredRestores;

    /**
     * Only the first caller's Activity is used; later activities are ignored until release clears
     * the instance.
     */
    public static BillingHelper getInstance(Activity activity) {
        synchronized (BillingHelper.class) {
            if (instance == null) {
                instance = new BillingHelper(activity);
            }
        }
        return instance;
    }

    private BillingHelper(Activity activity) {
        this.activity = activity;
        // Purchase and restore updates are turned into Product lists, and any manager error is
        // forwarded with its code to notifyFailure.
        billingManager = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onSetupFinished() {

            }

            @Override
            public void onConsumed(String purchaseToken, int code) {

            }

            @Override
            public void onPurchased(List<Purchase> purchaseList) {
                handlePurchases(purchaseList);
            }

            @Override
            public void onPurchasesRestored(List<Purchase> purchaseList) {
                handleRestoredPurchases(purchaseList);
            }

            @Override
            public void onError(int code, String error) {
                notifyFailure(code, error);
            }
        });
    }

    public void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * The empty productType makes handlePurchases query SUBS details and skip consumption.
     */
    public void purchaseSubscription(String sku) {
        if (listener == null) {
            notifyFailure(12, "Please specify a BillingListener to know result.");
        } else {
            productType = "";
            billingManager.initiatePurchaseFlow(sku, BillingClient.SkuType.SUBS);
        }
    }

    /**
     * type follows the service's product_type codes: "0" is consumed right after purchase, "0" and
     * "1" query INAPP details, and "2" and "3" query SUBS details.
     */
    public void purchaseInApp(String sku,String type) {
        if (listener == null) {
            notifyFailure(12, "Please specify a BillingListener to know result.");
        } else {
            productType = type;
            billingManager.initiatePurchaseFlow(sku, BillingClient.SkuType.INAPP);
        }
    }

    /**
     * Fetches the config for the service type and keeps the products whose on_sale value is "0".
     * It then looks up Play SKU details for each one before handing the found items to
     * onQueryAllGoodsSuccess. Example: three on-sale products send three queries, and the list is
     * delivered when answeredQueries reaches 3.
     */
    public void queryAllGoods(final int type) {
        if (listener == null) {
            notifyFailure(13, "Please specify a BillingListener to know result.");
        } else {
            AdConfigRequester.getInstance(activity).requestConfig(new ConfigCallback() {

                @Override
                public void onSuccess(final JSONObject data) {
                    synchronized (BillingHelper.class) {
                        final List<BLSkuDetails> goods = new ArrayList<>();
                        // The config nests each service under "service_" plus the type, e.g.
                        // "service_2" for type 2. When that key is missing, no listener callback
                        // is made.
                        String key = "service_" + type;
                        if (data.has(key)) {
                            JSONObject service = data.optJSONObject(key);
                            final List<JSONObject> infoList = new ArrayList<>();
                            JSONArray products = service.optJSONArray("configs");

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject info = products.optJSONObject(i);
                                // on_sale is compared as trimmed text, so a numeric 0 and the
                                // string " 0 " both count as on sale.
                                if (info.has("on_sale") && "0".equals(String.valueOf(info.opt("on_sale")).trim())) {
                                    infoList.add(info);
                                }
                            }

                            // With nothing on sale, the empty list is reported at once, because no
                            // query would ever complete the count.
                            if (infoList.size() == 0) {
                                listener.onQueryAllGoodsSuccess(goods);
                            } else {
                                answeredQueries = 0;
                                for (int i = 0; i < infoList.size(); i++) {
                                    final JSONObject info = infoList.get(i);
                                    final BLSkuDetails skuDetails = new BLSkuDetails();
                                    List<String> skuIdEntry = new ArrayList<>();
                                    skuIdEntry.add(info.optString("android_sku"));
                                    String productType = info.optString("product_type");
                                    String type = "";
                                    // A product_type of "0" or "1" maps to INAPP and "2" or "3" to
                                    // SUBS; any other value leaves the type empty.
                                    if (productType.equals("0") || productType.equals("1")) {
                                        type = BillingClient.SkuType.INAPP;
                                    } else if (productType.equals("2") || productType.equals("3")) {
                                        type = BillingClient.SkuType.SUBS;
                                    }
                                    // The raw product_type code, not the Play SKU type, is stored
                                    // on the result.
                                    skuDetails.setSkuType(productType);
                                    billingManager.querySkuDetailsAsync(type, skuIdEntry, new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                            // Only a returned SKU whose id equals android_sku is
                                            // added. A product the store does not return is still
                                            // counted but left out of goods.
                                            for (SkuDetails sku : skuDetailsList) {
                                                if (sku.getSku().equals(info.optString("android_sku"))) {
                                                    skuDetails.setSkuDetails(sku);
                                                    goods.add(skuDetails);
                                                    break;
                                                }
                                            }

                                            answeredQueries++;
                                            // Delivers once every query has answered, so the list
                                            // follows response order, not config order.
                                            if (answeredQueries == infoList.size() && listener != null) {
                                                listener.onQueryAllGoodsSuccess(goods);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(ConfigError error) {

                }
            }, type);
        }
    }

    public void queryPurchases() {
        if (listener == null) {
            notifyFailure(10, "Please specify a BillingListener to know result.");
        } else {
            // A missing listener is reported with code 10, which notifyFailure routes to
            // onRestoreFail.
            billingManager.queryPurchases();
        }
    }

    /**
     * Tears down only when a listener is set: destroys the manager and clears the shared instance
     * so that the next getInstance creates a fresh helper.
     */
    public void release() {
        if (listener != null) {
            billingManager.destroy();
            instance = null;
            productType = null;
        }
    }

    /**
     * Turns each Purchase into a Product carrying its JSON and signature and consumes it when
     * productType is "0". It then queries SKU details per product to attach the currency. Each
     * response clears productType and calls onPurchasesSuccess with the whole list, so two
     * purchased items give two calls.
     */
    private void handlePurchases(List<Purchase> purchaseList) {
        final List<Product> productList = new ArrayList<>();

        for (Purchase purchase : purchaseList) {
            Product product = new Product();
            try {
                product.setOriginalJson(purchase.getOriginalJson());
                product.setParsedJson(new JSONObject(purchase.getOriginalJson()));
                product.setSignature(purchase.getSignature());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            productList.add(product);
            if (productType.equals("0")) {//消耗品直接消耗
                billingManager.consumeAsync(purchase.getPurchaseToken());
            }
        }

        if (productList.size() == 0) {
            listener.onPurchasesSuccess(productList);
        } else {
            for (int i = 0; i < productList.size(); i++) {
                final Product currentProduct = productList.get(i);
                List<String> skuIdEntry = new ArrayList<>();
                skuIdEntry.add(currentProduct.getSku());
                String type = "";
                // An empty productType, as set by purchaseSubscription, selects SUBS; other
                // unknown values leave the type empty.
                if (productType.equals("0") || productType.equals("1")) {
                    type = BillingClient.SkuType.INAPP;
                } else if (productType.equals("2") || productType.equals("3") || TextUtils.isEmpty(productType)) {
                    type = BillingClient.SkuType.SUBS;
                }
                billingManager.querySkuDetailsAsync(type, skuIdEntry, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        for (SkuDetails sku : skuDetailsList) {
                            if (sku.getSku().equals(currentProduct.getSku())) {
                                currentProduct.setCurrency(sku.getPriceCurrencyCode());
                                break;
                            }
                        }
                        if (listener != null) {
                            productType = "";
                            listener.onPurchasesSuccess(productList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Follows handlePurchases for restored purchases but never consumes. The SKU type comes from
     * each purchase's JSON, and onRestoreSuccess fires once, when answeredRestores equals the list
     * size.
     */
    private void handleRestoredPurchases(List<Purchase> purchaseList) {
        final List<Product> productList = new ArrayList<>();

        for (Purchase purchase : purchaseList) {
            Product product = new Product();
            try {
                product.setOriginalJson(purchase.getOriginalJson());
                product.setParsedJson(new JSONObject(purchase.getOriginalJson()));
                product.setSignature(purchase.getSignature());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            productList.add(product);
        }

        // An empty restore is reported at once with the empty list.
        if (productList.size() == 0) {
            listener.onRestoreSuccess(productList);
        } else {
            answeredRestores = 0;

            for (int i = 0; i < productList.size(); i++) {
                final Product item = productList.get(i);
                List<String> skuIdEntry = new ArrayList<>();
                skuIdEntry.add(item.getSku());
                boolean isSubscription = false;

                try {
                    JSONObject originalJsonObject = new JSONObject(item.getOriginalJson());
                    // A purchase JSON with an autoRenewing field is treated as a subscription;
                    // anything else is treated as an in-app item.
                    if (originalJsonObject.has("autoRenewing")) {
                        isSubscription = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String type = !isSubscription ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
                billingManager.querySkuDetailsAsync(type, skuIdEntry, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        for (SkuDetails sku : skuDetailsList) {
                            if (sku.getSku().equals(item.getSku())) {
                                item.setCurrency(sku.getPriceCurrencyCode());
                                break;
                            }
                        }

                        answeredRestores++;
                        if (answeredRestores == productList.size() && listener != null) {
                            listener.onRestoreSuccess(productList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps failure codes to callbacks: 10 goes to restore, 11 and 12 to purchase, 13 to the goods
     * query, and anything else to onBillingFailure. Nothing is delivered without a listener.
     */
    private void notifyFailure(int code, String error) {
        if (listener != null) {
            if (code == 10) {
                listener.onRestoreFail(error);
            } else if (code == 11) {
                listener.onPurchaseFail(error);
            } else if (code == 12) {
                listener.onPurchaseFail(error);
            } else if (code == 13) {
                listener.onQueryAllGoodsFail(error);
            } else {
                listener.onBillingFailure(error);
            }
        }
    }
}
