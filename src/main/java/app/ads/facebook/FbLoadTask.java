/*
 * run creates the ad, registers this task as its listener, reports the request and starts the
 * load. The Facebook SDK then calls the NativeAdListener methods, which turn each event into an
 * AdThirdListener call. A null listener is allowed, and every callback checks for it.
 */
package app.ads.facebook;

import android.content.Context;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

/**
 * Loads one Facebook ad on the main thread and forwards its events to the adapter's listener.
 * The native and banner twins only make their kind of ad and keep it in their owner's field.
 */
abstract class FbLoadTask<A extends NativeAdBase> implements Runnable, NativeAdListener {

    private final Context context;
    private final String placementId;
    private final AdThirdListener listener;
    /**
     * Set in run; the callbacks rely on run having been called before them.
     */
    private A ad;

    FbLoadTask(Context context, String placementId, AdThirdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    abstract A create(Context context, String placementId);

    abstract void keep(A ad);

    @Override
    public void run() {
        ad = create(context, placementId);
        ad.setAdListener(this);
        if (listener != null) {
            listener.onAdRequested(placementId);
        }
        ad.loadAd();
    }

    @Override
    public void onAdLoaded(Ad loaded) {
        // The ad is kept only on success, so a failed load leaves the owner's field as it was; the
        // ad created in run, not the callback argument, is stored and passed on.
        keep(ad);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(Ad failed, com.facebook.ads.AdError error) {
        if (listener != null) {
            // The numeric error code becomes a string for AdError, e.g. 42 becomes "42".
            listener.onAdError(new AdError(error.getErrorMessage(), "" + error.getErrorCode()));
        }
    }

    @Override
    public void onLoggingImpression(Ad shown) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked(Ad clicked) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
