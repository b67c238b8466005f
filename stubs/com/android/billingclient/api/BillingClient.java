// Stands in for Google Play Billing's BillingClient. It answers unpaid: the catalogue and a paid
// purchase come only from a test's own call to playStore().
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public @interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static PlayStore store = new PlayStore();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The driver call: replaces the store with a new, empty one (nothing on sale, unpaid, nothing
     * owned) and returns it for the test to fill.
     */
    public static PlayStore playStore() {
        store = new PlayStore();
        return store;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Always connects, answering OK on the main looper; the real client binds to the Play Store
     * service and can report a failure.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only clears the flag; the real client also disconnects from the service.
     */
    public void endConnection() {
        ready = false;
    }

    /**
     * A fixed answer: subscriptions are supported and any other feature gets DEVELOPER_ERROR,
     * whereas the real client asks the device's Play Store.
     */
    public int isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.DEVELOPER_ERROR;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        for (Map.Entry<Purchase, String> entry : store.owned.entrySet()) {
            if (entry.getValue().equals(skuType)) {
                owned.add(entry.getKey());
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    /**
     * An unknown SKU answers ITEM_UNAVAILABLE and an owned one ITEM_ALREADY_OWNED; otherwise the
     * flow starts and its result arrives in onPurchasesUpdated: USER_CANCELED unless the store was
     * set paid, then OK with the new, now owned purchase.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Shows no purchase screen, unlike the real client: the store's paid flag decides the
        // outcome at once, and it is posted to the main looper.
        final String type = params.getSkuType();
        final String sku = params.getSku();
        if (store.find(type, sku) == null) {
            return BillingResponse.ITEM_UNAVAILABLE;
        }
        for (Purchase owned : store.owned.keySet()) {
            if (owned.getSku().equals(sku)) {
                return BillingResponse.ITEM_ALREADY_OWNED;
            }
        }
        if (!store.paid) {
            post(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString());
            if (SkuType.SUBS.equals(type)) {
                json.put("autoRenewing", true);
            }
            String originalJson = json.toString();
            // The signature is the JSON's SHA-256 digest: not a real store signature, only non-empty.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
            store.owned.put(purchase, type);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            post(BillingResponse.OK, purchases);
            return BillingResponse.OK;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(final int responseCode, final List<Purchase> purchases) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(responseCode, purchases);
            }
        });
    }

    /**
     * Always answers OK, unlike the real client, which can answer errors such as
     * SERVICE_UNAVAILABLE.
     */
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<>();
                for (String sku : params.getSkusList()) {
                    SkuDetails found = store.find(params.getSkuType(), sku);
                    if (found != null) {
                        details.add(found);
                    }
                }
                responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<Purchase> owned = store.owned.keySet().iterator(); owned.hasNext(); ) {
                    if (owned.next().getPurchaseToken().equals(purchaseToken)) {
                        owned.remove();
                        consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
                        return;
                    }
                }
                consumeListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * The store a test plays: what is on sale, whether the user pays, and what is owned.
     */
    public static final class PlayStore {
        private final List<SkuDetails> catalogue = new ArrayList<>();
        /** Each owned purchase with its SKU type, in purchase order. */
        private final Map<Purchase, String> owned = new LinkedHashMap<>();
        private boolean paid;

        private PlayStore() {
        }

        /**
         * Puts a SKU of a type (SkuType.INAPP or SUBS) on sale; its title is the SKU.
         */
        public PlayStore addSku(String type, String sku, String price, String currency) {
            try {
                catalogue.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                        .put("price", price).put("price_currency_code", currency)
                        .put("title", sku).put("description", "").toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /**
         * True: the user pays each purchase flow; false (the default): the user cancels it.
         */
        public PlayStore setPaid(boolean paid) {
            this.paid = paid;
            return this;
        }

        private SkuDetails find(String type, String sku) {
            for (SkuDetails details : catalogue) {
                if (details.getType().equals(type) && details.getSku().equals(sku)) {
                    return details;
                }
            }
            return null;
        }
    }
}
