/*
 * Receives the events that AdShowController forwards for an ad to the scenes that showed it.
 */
package app.ad.scene;

public interface AdEventListener {
    void onAdShown(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);

    void onRewardCompleted(Ad ad);
}
