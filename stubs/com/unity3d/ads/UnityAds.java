// Stand-in for Unity Ads' UnityAds: initialized with a non-empty game id, every non-empty
// placement is ready, and a show plays the video to the end for the listener set by setListener.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {

    public enum FinishState { SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static volatile boolean initialized;
    private static volatile IUnityAdsListener listener;

    private UnityAds() {
    }

    /**
     * Here initListener only hears about an empty-id failure and is not kept as the listener,
     * unlike Unity Ads, so show events need setListener.
     */
    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener initListener) {
        if (TextUtils.isEmpty(gameId)) {
            post(() -> {
                if (initListener != null) {
                    initListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Empty game id");
                }
            });
            return;
        }
        // Here no onUnityAdsReady is ever sent, whereas Unity Ads sends one for each placement
        // once it has loaded.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && !TextUtils.isEmpty(placementId);
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }

    /** Plays the placement's video: start, then finish as completed. */
    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        final IUnityAdsListener showListener = listener;
        post(() -> {
            if (showListener == null) {
                return;
            }
            if (!ready) {
                showListener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement '" + placementId + "' is not ready");
                return;
            }
            showListener.onUnityAdsStart(placementId);
            showListener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
