/*
 * Owns one Ad and the adapter chosen by its exact type, and acts as that adapter's listener. load
 * starts the adapter's load unless one is running or a loaded ad is cached. onAdLoaded puts the ad
 * in AdCache, and onAdError or onAdImpression take it out again. Each adapter event is reported to
 * the event logger with the ad's network, type, unit, slot and scene. Shown, clicked, closed and
 * reward events also go to the registered AdEventListeners.
 */
package app.ad.scene;

import android.content.Context;

import app.ad.BannerAdAdapter;
import app.ad.InterstitialAdAdapter;
import app.ad.NativeAdAdapter;
import app.ad.RewardedVideoAdAdapter;
import app.ads.facebook.FacebookNativeAd;
import app.ads.facebook.FacebookNativeBannerAd;
import app.ads.ironsource.IronSourceInterstitialAd;
import app.ads.ironsource.IronSourceRewardedVideoAd;
import app.ads.unity.UnityVideoAd;
import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.IThirdAd;

import com.zallalin.game.GameSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads one ad unit through the adapter of its type and passes the adapter's events to the
 * scenes that showed it.
 */
public class AdShowController implements AdThirdListener {
    private final Ad ad;
    private final IThirdAd adapter;
    private final List<AdEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * True from load until the adapter answers with loaded or error; meanwhile it blocks a second
     * load.
     */
    private boolean loading;

    AdShowController(Ad ad) {
        this.ad = ad;
        // The Ad must know its controller before anything calls getAdapter or showAd on it.
        ad.setController(this);
        this.adapter = createAdapter(ad);
    }

    /**
     * Matches the whole type, while Ad.create matches only the suffix, so a type like "fb_ins"
     * gets null here and AdControllerManager drops it. Every "am_rvideo" unit shares the one
     * RewardedVideoAdAdapter instance.
     */
    private static IThirdAd createAdapter(Ad ad) {
        switch (ad.getType()) {
            case "am_ins":
                return new InterstitialAdAdapter((Ad.Interstitial) ad);
            case "am_rvideo":
                return RewardedVideoAdAdapter.getInstance();
            case "am_banner":
                return new BannerAdAdapter((Ad.Banner) ad);
            case "am_native":
                return new NativeAdAdapter((Ad.Native) ad);
            case "fb_native":
                return new FacebookNativeAd();
            case "fb_nbanner":
                return new FacebookNativeBannerAd();
            case "iron_ins":
                return new IronSourceInterstitialAd();
            case "iron_rvideo":
                return new IronSourceRewardedVideoAd();
            case "unity_rvideo":
                return new UnityVideoAd((Ad.Video) ad);
            default:
                return null;
        }
    }

    IThirdAd getAdapter() {
        return adapter;
    }

    /**
     * Does nothing while a load runs or while a ready ad waits in AdCache.
     */
    public void load() {
        // A cached ad is ready to show, so no second load starts until that ad is shown or fails.
        if (loading || AdCache.getInstance().get(ad.getUnitId()) != null) {
            return;
        }
        loading = true;
        Context context = GameSdk.getInstance().getApplication();
        // This controller goes in as the listener, so the callbacks below belong to this unit; the
        // debug flag comes from AdLoader.
        adapter.loadAd(context, ad.getPlacementId(), this, AdLoader.getInstance().isDebug());
    }

    public void addListener(AdEventListener listener) {
        // Duplicates are ignored, so a scene that shows the same unit again gets each event only
        // once. Nothing here removes a listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Slot and scene name are read from the Ad at report time, so they reflect the last scene that
     * set them.
     */
    private void report(String event) {
        ServiceInitializer.getInstance().getEventLogger().onEvent("ad", event, String.valueOf(ad.getService()), ad.getType(),
                ad.getUnitId(), String.valueOf(ad.getPosition()), ad.getParams().getSceneName());
    }

    @Override
    public void onAdRequested(String placementId) {
        report("request");
    }

    @Override
    public void onAdLoaded(Object loaded) {
        loading = false;
        // Caching makes the unit count as ready for AdDispatcher.isSceneReady and
        // AdSceneRepository, and makes further load calls return early.
        AdCache.getInstance().put(ad);
        report("loaded");
    }

    @Override
    public void onAdError(AdError error) {
        loading = false;
        // Clearing the cache entry lets the next load call try again.
        AdCache.getInstance().remove(ad.getUnitId());
        ServiceInitializer.getInstance().getEventLogger().onEventError("ad", "error", String.valueOf(ad.getService()), ad.getType(),
                ad.getUnitId(), error.getCode(), error.getMessage());
    }

    @Override
    public void onAdOpened() {
        report("opened");
    }

    /**
     * An ad is shown once: it leaves AdCache here.
     */
    @Override
    public void onAdImpression() {
        // Removed before the listeners run, so a listener can start a new load of the unit right
        // away.
        AdCache.getInstance().remove(ad.getUnitId());
        report("impression");
        for (AdEventListener listener : listeners) {
            listener.onAdShown(ad);
        }
    }

    @Override
    public void onAdClicked() {
        report("click");
        for (AdEventListener listener : listeners) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClosed() {
        // Closing leaves AdCache alone; the ad already left it at its impression.
        report("close");
        for (AdEventListener listener : listeners) {
            listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdLeftApplication() {
        report("left_application");
    }

    @Override
    public void onRewardedVideoCompleted() {
        report("reward");
        for (AdEventListener listener : listeners) {
            listener.onRewardCompleted(ad);
        }
    }
}
