// Stand-in for AdMob's RewardedVideoAd: loads one rewarded video for an ad unit and shows it once
// (see FullScreenAd).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class RewardedVideoAd extends FullScreenAd {

    private volatile RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        load(adUnitId);
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    protected void onFailedToLoad(int errorCode) {
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(errorCode);
        }
    }

    /** Opened, the reward, then closed. */
    @Override
    protected void onShown() {
        if (listener != null) {
            // Fired all at once with no onRewardedVideoStarted or onRewardedVideoCompleted, which
            // the SDK sends as the video plays.
            listener.onRewardedVideoAdOpened();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoAdClosed();
        }
    }

    /** A destroyed video is not loaded and reports nothing more. */
    public void destroy(Context context) {
        listener = null;
        unload();
    }
}
