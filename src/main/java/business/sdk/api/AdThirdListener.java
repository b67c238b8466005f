/*
 * Adapters report a request before loading, then either loaded or error; onAdLoaded takes whatever
 * object the adapter chooses, such as the Facebook ad or an IronSource placement id.
 */
package business.sdk.api;

/**
 * Events an ad-network adapter reports about one ad.
 */
public interface AdThirdListener {
    void onAdRequested(String placementId);

    void onAdLoaded(Object ad);

    void onAdError(AdError error);

    void onAdOpened();

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onRewardedVideoCompleted();
}
