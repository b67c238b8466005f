/*
 * Lets whoever holds a video ad show it through showAd.
 */
package business.sdk.api;

public interface IBatMobVideo {
    void showAd();
}
