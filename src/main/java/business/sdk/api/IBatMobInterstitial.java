/*
 * Lets whoever holds an interstitial show it through showAd.
 */
package business.sdk.api;

public interface IBatMobInterstitial {
    void showAd();
}
