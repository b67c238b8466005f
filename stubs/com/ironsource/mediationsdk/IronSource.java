// Stand-in for IronSource's IronSource: the process-wide interstitial and rewarded video units.
// Init with REWARDED_VIDEO makes a video available; loadInterstitial makes an interstitial ready
// until it is shown; a show for an empty placement, or with nothing to show, fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static volatile InterstitialListener interstitialListener;
    private static volatile RewardedVideoListener rewardedVideoListener;
    private static volatile boolean interstitialReady;
    private static volatile boolean rewardedVideoAvailable;

    private IronSource() {
    }

    /**
     * The activity and appKey are ignored here: any key, even an empty one, makes a video
     * available one main-looper turn later. The video also never becomes unavailable, not even
     * after a show. The real SDK checks the key and loads ads over the network.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            post(() -> {
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
            });
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * This load always succeeds a main-looper turn later, and onInterstitialAdLoadFailed is never
     * called. In the real SDK a network load can fail.
     */
    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** The stand-in caps no placement. */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    /** Shows the ready interstitial: opened, show succeeded, closed. It is not ready after. */
    public static void showInterstitial(final String placementName) {
        final boolean shown = interstitialReady && !TextUtils.isEmpty(placementName);
        if (shown) {
            interstitialReady = false;
        }
        final InterstitialListener listener = interstitialListener;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!shown) {
                listener.onInterstitialAdShowFailed(noAdToShow(placementName));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /** Shows an available video: opened, rewarded, closed. */
    public static void showRewardedVideo(final String placementName) {
        final boolean shown = rewardedVideoAvailable && !TextUtils.isEmpty(placementName);
        final RewardedVideoListener listener = rewardedVideoListener;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!shown) {
                listener.onRewardedVideoAdShowFailed(noAdToShow(placementName));
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdRewarded(new Placement(placementName));
            listener.onRewardedVideoAdClosed();
        });
    }

    private static IronSourceError noAdToShow(String placementName) {
        return new IronSourceError(509, "No ad to show for placement '" + placementName + "'");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
