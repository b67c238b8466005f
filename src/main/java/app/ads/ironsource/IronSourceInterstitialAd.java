/*
 * Adapts the IronSource interstitial to the shared ad contract, calling the SDK through its static
 * methods while IronSourceManager relays callbacks. loadAd answers at once when a ready, uncapped
 * ad exists; otherwise it queues a request with the manager and starts a load. showAd checks
 * readiness and capping, installs a show callback on the manager, then shows. The placementId
 * saved by loadAd is what isValid and showAd check, and destroyAd clears it.
 */
package app.ads.ironsource;

import android.content.Context;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceInterstitialAd extends IronSourceBaseAd {

    /**
     * Null before loadAd and after destroyAd, either of which makes isValid false.
     */
    private String placementId;

    @Override
    public boolean isValid() {
        return placementId != null && IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(placementId);
    }

    @Override public void loadAd(Context context, final String placementId, final AdThirdListener listener, boolean isDebug) {
        super.loadAd(context, placementId, listener, isDebug);
        this.placementId = placementId;
        // A ready ad that is not capped for this placement lets the listener hear onAdLoaded at
        // once, with no SDK load.
        if (IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(placementId)){
            logEvent("ad load success for cache");
            if (listener != null){
                listener.onAdLoaded(placementId);
            }
        } else {
            logEvent("ad load success for network");
            if (listener != null){
                listener.onAdRequested(placementId);
            }
            // The request is queued before loadInterstitial is called, so a load result coming
            // back finds it waiting. The request then relays that one result to the listener.
            IronSourceManager.getInstance().addLoadRequest(new LoadRequest(new InterstitialLoadCallback(){
                @Override
                public void onAdError(AdError error) {
                    if (listener != null){
                        listener.onAdError(error);
                    }
                }

                @Override
                public void onAdLoaded(String placementId) {
                    if (listener != null){
                        listener.onAdLoaded(placementId);
                    }
                }
            }, placementId));
            IronSource.loadInterstitial();
        }
    }

    @Override public void showAd(final AdThirdListener listener) {
        logEvent("ad prepare to show");
        boolean available = IronSource.isInterstitialReady();
        boolean capped = IronSource.isInterstitialPlacementCapped(placementId);
        // An ad that is not ready, or is capped, is reported as closed rather than as an error, so
        // the caller ends the same way as after a normal close.
        if (!available || capped){
            IronSourceManager.getInstance().log("ad show failure , available = " + available + ",capped = " + capped);
            if (listener != null){
                listener.onAdClosed();
            }
            return;
        }
        // The manager holds one show callback, so this replaces whatever an earlier showAd
        // installed.
        IronSourceManager.getInstance().setShowCallback(new InterstitialShowCallback() {
            @Override
            public void onAdImpression() {
                if (listener != null){
                    listener.onAdImpression();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null){
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null){
                    listener.onAdClosed();
                }
            }
        });
        IronSource.showInterstitial(placementId);
    }

    @Override
    public void destroyAd() {
        // Only the placement is cleared; nothing is asked of the SDK, but isValid now reports
        // false.
        placementId = null;
    }

    private void logEvent(String content) {
        IronSourceManager.getInstance().log(content);
    }

}
