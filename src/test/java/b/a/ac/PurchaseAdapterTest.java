package b.a.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.SkuDetails;
import com.billing.BLSkuDetails;
import com.billing.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAdapterTest {
    private static final int SHOP = 201;
    /**
     * The expected fetch answer, sorted. Each item is the SKU, the BLSkuDetails SKU type (matching
     * the entry's product_type), the store's SKU type, the price and the currency. retired is
     * missing because its entry has on_sale "1"; unlisted is missing because the store never
     * offers it.
     */
    private static final String PRODUCTS = "[coins 0 inapp 0.99 EUR, no_ads 1 inapp 2.99 EUR, vip 3 subs 4.99 USD]";
    private PurchaseAdapter adapter;
    /**
     * Every answer the game heard, in arrival order; tests compare its entries as strings.
     */
    private final List<String> got = new ArrayList<>();
    private final Heard heard = new Heard();
    private Activity activity;
    private BillingClient.PlayStore store;

    /** Records what a buy or restore answers: each product's SKU and currency, or the failure. */
    private class Heard implements PurchaseAdapter.BuyListener, PurchaseAdapter.RestorePurchasesListener {
        public void onSuccess(List<Product> purchases) {
            List<String> skus = new ArrayList<>();
            for (Product product : purchases) {
                skus.add(product.getSku() + " " + product.getCurrency());
            }
            got.add(skus.toString());
        }

        public void onFailure(String error) {
            got.add("fail " + error);
        }
    }

    private final PurchaseAdapter.FetchProductsListener fetched = new PurchaseAdapter.FetchProductsListener() {
        public void onSuccess(List<BLSkuDetails> products) {
            List<String> names = new ArrayList<>();
            for (BLSkuDetails product : products) {
                SkuDetails details = product.getSkuDetails();
                names.add(details.getSku() + " " + product.getSkuType() + " " + details.getType() + " "
                        + details.getPrice() + " " + details.getPriceCurrencyCode());
            }
            // Sorting keeps the comparison independent of the order in which the products arrive.
            names.sort(null);
            got.add(names.toString());
        }

        public void onFailure(String error) {
            got.add("fail " + error);
        }
    };

    private final PurchaseAdapter.GetRenewInfosListener renewInfos = new PurchaseAdapter.GetRenewInfosListener() {
        public void onSuccess(List<PurchaseAdapter.RenewInfo> items) {
            got.add(items.toString());
        }

        public void onFailure(String error) {
            got.add("fail " + error);
        }
    };

    private static JSONObject product(String sku, String type, String onSale) throws Exception {
        return new JSONObject().put("android_sku", sku).put("product_type", type).put("on_sale", onSale);
    }

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        // Service 201's entries: coins, no_ads and vip are on sale and in the store; retired is in
        // the store but has on_sale "1"; unlisted is on sale but the store has no such SKU.
        Sdk.server(Sdk.serverJson(new JSONObject().put(String.valueOf(SHOP), Sdk.entries(product("coins", "0", "0"),
                product("no_ads", "1", "0"), product("vip", "3", "0"), product("retired", "1", "1"),
                product("unlisted", "1", "0")))));
        Sdk.init(Sdk.config().setPurchaseServiceIds(SHOP).build(), null);
        activity = Sdk.launcher().get();
        adapter = PurchaseAdapter.getInstance();
        // playStore() replaces any earlier store, so every test starts unpaid with nothing owned.
        store = BillingClient.playStore().addSku(SkuType.INAPP, "coins", "0.99", "EUR")
                .addSku(SkuType.INAPP, "no_ads", "2.99", "EUR").addSku(SkuType.SUBS, "vip", "4.99", "USD")
                .addSku(SkuType.INAPP, "retired", "1.99", "EUR");
    }

    /** Makes the call and returns the next answer the game hears. */
    private String answer(Runnable call) {
        // Counting before the call means answers heard earlier are never taken for this call's;
        // waitUntil fails the test after five seconds if none arrives.
        int size = got.size();
        call.run();
        Sdk.waitUntil(() -> got.size() > size);
        return got.get(size);
    }

    /** Makes the call, idles half a second and returns whether the game heard nothing. */
    private boolean heardNothing(Runnable call) throws InterruptedException {
        int size = got.size();
        call.run();
        // Fifty rounds of idling the main looper and sleeping 10 ms, about half a second, give
        // posted callbacks time to run before concluding nothing came.
        for (int i = 0; i < 50; i++) {
            Sdk.idle();
            Thread.sleep(10);
        }
        return got.size() == size;
    }

    private String buy(String sku, String type) {
        return answer(() -> adapter.buy(activity, sku, type, heard));
    }

    private String fetch() {
        return answer(() -> adapter.fetchProducts(activity, SHOP, fetched));
    }

    @Test
    public void fetchProductsAnswersOnSaleProductsTheCatalogueKnows() {
        assertEquals(PRODUCTS, fetch());
    }

    @Test
    public void fetchProductsWithNoOrFailedConfigAnswersNothing() throws Exception {
        assertTrue(heardNothing(() -> adapter.fetchProducts(activity, 999, fetched)));
        Sdk.server(new JSONObject().put("app_key", "other").toString());
        assertTrue(heardNothing(() -> adapter.fetchProducts(activity, SHOP, fetched)));
    }

    @Test
    public void buyConsumableNonConsumableAndSubscription() throws Exception {
        // The store is still unpaid, so the stub answers USER_CANCELED and the game hears neither
        // success nor failure.
        assertTrue(heardNothing(() -> adapter.buy(activity, "coins", PurchaseAdapter.INAPP_CONSUME, heard)));
        // gems is in neither the store nor the config, and this buy answers with a failure
        // message.
        assertEquals("fail Requested product is not available for purchase", buy("gems", PurchaseAdapter.INAPP));
        store.setPaid(true);
        assertEquals("[coins EUR]", buy("coins", PurchaseAdapter.INAPP_CONSUME));
        // A second consumable buy succeeds because the first purchase no longer counts as owned;
        // otherwise the stub would answer ITEM_ALREADY_OWNED.
        assertEquals("[coins EUR]", buy("coins", PurchaseAdapter.INAPP_CONSUME));
        assertEquals("[no_ads EUR]", buy("no_ads", PurchaseAdapter.INAPP));
        // no_ads is bought as non-consumable, so it stays owned and a second buy fails.
        assertEquals("fail Failure to purchase since item is already owned", buy("no_ads", PurchaseAdapter.INAPP));
        assertEquals("[vip USD]", buy("vip", PurchaseAdapter.SUBS));
    }

    @Test
    public void restorePurchasesAnswersOwnedProducts() {
        // With nothing owned, restore still answers, with an empty list.
        assertEquals("[]", answer(() -> adapter.restorePurchases(activity, heard)));
        store.setPaid(true);
        buy("no_ads", PurchaseAdapter.INAPP);
        buy("vip", PurchaseAdapter.SUBS);
        // Both owned products come back with their store currencies; coins is never bought in this
        // test.
        assertEquals("[no_ads EUR, vip USD]", answer(() -> adapter.restorePurchases(activity, heard)));
    }

    @Test
    public void getRenewInfosMarksOwnedSkusNotExpired() {
        store.setPaid(true);
        buy("no_ads", PurchaseAdapter.INAPP);
        buy("vip", PurchaseAdapter.SUBS);
        // Infos follow the order of the requested SKUs. vip renews because the stub marks
        // subscription purchases autoRenewing, and coins, never bought, counts as expired.
        assertEquals("[{\"skuId\":\"vip\",\"expired\":false,\"isAutoRenewing\":true}, "
                + "{\"skuId\":\"no_ads\",\"expired\":false,\"isAutoRenewing\":false}, "
                + "{\"skuId\":\"coins\",\"expired\":true,\"isAutoRenewing\":false}]",
                answer(() -> adapter.getRenewInfos(activity, new String[]{"vip", "no_ads", "coins"}, renewInfos)));
    }

    @Test
    public void restoreAndRenewInfosAskedTogetherEachAnswerOnce() throws Exception {
        // Both requests go out before either answers, so each runs while the other is pending.
        adapter.restorePurchases(activity, heard);
        adapter.getRenewInfos(activity, new String[]{"vip"}, renewInfos);
        Sdk.waitUntil(() -> got.size() >= 2);
        // Half a second more with no call must bring no extra answer, so neither listener was
        // called twice.
        assertTrue(heardNothing(() -> { }));
        assertEquals("[[], [{\"skuId\":\"vip\",\"expired\":true,\"isAutoRenewing\":false}]]", got.toString());
    }

    @Test
    public void fetchProductsAfterDestroyStillAnswers() {
        assertEquals(PRODUCTS, fetch());
        // After destroy(activity), a later fetch still answers the same list.
        adapter.destroy(activity);
        assertEquals(PRODUCTS, fetch());
    }
}
