/*
 * Wraps IronSource's shared rewarded video in the BaseAd calls. loadAd only stores the placement
 * and reports whether a video is available, showAd routes the show events to the listener through
 * IronSourceManager and plays that placement, and destroyAd forgets the placement.
 */
package app.ads.ironsource;

import android.content.Context;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;

import com.ironsource.mediationsdk.IronSource;

/**
 * The IronSource rewarded video (type iron_rvideo). IronSource loads videos by itself, so a load
 * only asks whether one is available; show events come through IronSourceManager.
 */
public class IronSourceRewardedVideoAd extends IronSourceBaseAd {

    private String placementId;

    @Override
    public boolean isValid() {
        // Valid only after a load has stored a placement and while IronSource still has a video
        // ready; destroyAd makes it invalid again.
        return placementId != null && IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener listener, boolean isDebug) {
        super.loadAd(context, placementId, listener, isDebug);
        // The placement is stored before the listener check, so a load without a listener still
        // prepares showAd.
        this.placementId = placementId;
        if (listener == null) {
            return;
        }
        listener.onAdRequested(placementId);
        if (IronSource.isRewardedVideoAvailable()) {
            listener.onAdLoaded(placementId);
        } else {
            listener.onAdError(new AdError("rewarded video is not available", "4"));
        }
    }

    @Override
    public void showAd(AdThirdListener listener) {
        // The listener is set before the show call, so events fired while showing reach it.
        IronSourceManager.getInstance().setListener(listener);
        IronSource.showRewardedVideo(placementId);
    }

    @Override
    public void destroyAd() {
        placementId = null;
    }
}
