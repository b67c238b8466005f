/*
 * Every callback, from attribution to products, goes through print, which counts it in callbacks.
 * Each step then blocks in Sdk.waitUntil until the count reaches the number that step's callbacks
 * should add. So the transition ad, the rewarded video and the product fetch run strictly one
 * after another on one shared counter.
 */
package example;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.billing.BLSkuDetails;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b.a.ac.AdKeyConfig;
import b.a.ac.AdShowStatusListener;
import b.a.ac.GameAdCallback;
import b.a.ac.GameAdLib;
import b.a.ac.GameAdapter;
import b.a.ac.PurchaseAdapter;
import testsupport.Sdk;

/**
 * A game hosting the SDK under Robolectric: it starts the server stand-in with stubs/server-data,
 * initialises the SDK, runs its launcher activity, shows a transition ad and a rewarded video,
 * fetches the products and prints every callback it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Slot ids this game uses: TRANSITION and REWARDED_VIDEO go to setServiceIds and PRODUCTS to
     * setPurchaseServiceIds, and the same ids are passed again to the show and fetch calls below.
     */
    private static final int TRANSITION = 101;
    private static final int REWARDED_VIDEO = 102;
    private static final int PRODUCTS = 200;
    /**
     * Count of print calls so far; the waits poll it to learn that the awaited callbacks have
     * arrived.
     */
    private int callbacks;

    private void print(String line) {
        callbacks++;
        System.out.println("game: " + line);
    }

    @Test
    public void play() throws Exception {
        // The printed URL is where the files under stubs/server-data are served for the rest of
        // the run.
        System.out.println("server stand-in at " + Sdk.serve(new File("stubs/server-data")).url());
        // Service ids 103, 104, 105 and 180 are registered as well, though no step below shows
        // them.
        AdKeyConfig config = new AdKeyConfig.Builder().setAppKey("demo-app-key").setUnityGameId("demo-game")
                .setIronSourceKey("demo-iron-key").setServiceIds(TRANSITION, REWARDED_VIDEO, 103, 104, 105, 180)
                .setPurchaseServiceIds(PRODUCTS).build();
        // The attribution callbacks also go through print, so they can raise callbacks before the
        // ad steps start.
        GameAdLib.getInstance().init(RuntimeEnvironment.getApplication(), config, new GameAdCallback() {
            public void onInstallConversionDataLoaded(Map<String, String> data) {
                print("install conversion data " + data);
            }

            public void onInstallConversionFailure(String error) {
                print("install conversion failure: " + error);
            }

            public void onAppOpenAttribution(Map<String, String> data) {
                print("app open attribution " + data);
            }

            public void onAttributionFailure(String error) {
                print("attribution failure: " + error);
            }
        }, true);
        // Robolectric builds, starts and resumes the launcher activity and returns it;
        // fetchProducts below needs this activity.
        Activity game = Sdk.launcher().start().resume().get();
        // One listener serves both ads, and each of its methods counts once per callback through
        // print.
        AdShowStatusListener listener = new AdShowStatusListener() {
            public void onSuccess(String scene, int service) {
                print("ad shown in " + scene + " by network " + service);
            }

            public void onClose(String scene, int service) {
                print("ad closed in " + scene);
            }

            public void onRewardedVideoCompleted(String scene, int service) {
                print("reward earned in " + scene);
            }

            public void onFailure(String scene, int slot) {
                print("no ad for " + scene + " slot " + slot);
            }
        };
        // Waits for the rewarded video to be loaded, so that the video show below finds an ad
        // ready.
        Sdk.waitUntil(() -> GameAdapter.getInstance().isRewardedVideoAvailable(REWARDED_VIDEO));
        // Reset after the wait so attribution callbacks from init cannot satisfy the waits below;
        // counting starts here.
        callbacks = 0;
        GameAdapter.getInstance().showTransitionsAd(listener, TRANSITION);
        // A shown transition ad calls onSuccess and then onClose, making 2. A failure calls only
        // onFailure, giving 1, so this wait expects a successful show.
        Sdk.waitUntil(() -> callbacks >= 2);
        GameAdapter.getInstance().showRewardedVideoAd(listener, REWARDED_VIDEO);
        // The video adds onSuccess, onRewardedVideoCompleted and onClose, so 2 + 3 = 5.
        Sdk.waitUntil(() -> callbacks >= 5);

        // The store's catalogue, as the outside billing service would hold it; nothing is paid.
        BillingClient.playStore().addSku(BillingClient.SkuType.INAPP, "coins_100", "$0.99", "USD")
                .addSku(BillingClient.SkuType.INAPP, "remove_ads", "$2.99", "USD")
                .addSku(BillingClient.SkuType.SUBS, "vip_monthly", "$4.99", "USD");
        // Baseline for the product wait: either a single product line or the failure line lifts
        // callbacks past it.
        int before = callbacks;
        PurchaseAdapter.getInstance().fetchProducts(game, PRODUCTS, new PurchaseAdapter.FetchProductsListener() {
            public void onSuccess(List<BLSkuDetails> products) {
                for (BLSkuDetails product : products) {
                    print("product " + product.getSkuDetails().getSku() + " at " + product.getSkuDetails().getPrice());
                }
            }

            public void onFailure(String error) {
                print("products failed: " + error);
            }
        });
        // Returns as soon as one product or the failure has been printed, so further product lines
        // may print after done.
        Sdk.waitUntil(() -> callbacks > before);
        System.out.println("game: done");
    }
}
