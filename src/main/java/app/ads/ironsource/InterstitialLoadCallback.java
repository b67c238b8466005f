/*
 * A load is answered either with its error or with the placement that loaded.
 */
package app.ads.ironsource;

import business.sdk.api.AdError;

/**
 * The result of one interstitial load.
 */
public interface InterstitialLoadCallback {

    void onAdError(AdError error);

    void onAdLoaded(String placementId);
}
