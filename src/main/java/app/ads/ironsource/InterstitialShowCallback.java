/*
 * Implemented by whoever shows an interstitial, to follow it while it is on screen.
 */
package app.ads.ironsource;

/**
 * The events of the interstitial being shown.
 */
public interface InterstitialShowCallback {

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();
}
