package app.ads.unity;

import android.app.Activity;
import android.content.Context;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.IBatMobVideo;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoAd extends BaseAd {
    private String placementId;
    private Context activity;
    private IUnityAdsListener adListener;

    public UnityVideoAd(IBatMobVideo video) {
    }

    @Override
    public void loadAd(final Context context, String adId, final AdThirdListener listener, boolean isDebug) {
        // The context stored by UnityManager.init is used here, not the context argument.
        Context unityContext = UnityManager.getInstance().getContext();
        if (unityContext != null && unityContext instanceof Activity) {
            activity = unityContext;
            placementId = parsePlacementId(adId);

            // Without a listener, only activity and placementId are set. No load time is marked,
            // so isValid stays false.
            if (listener == null) {
                return;
            }
            listener.onAdRequested(placementId);

            // Error codes used here: "2" no Activity, "3" SDK not initialized, "4" placement not
            // ready, and "1" for SDK errors after binding.
            if (!UnityAds.isInitialized()) {
                listener.onAdError(new AdError(" UnityAds is not Initialized","3"));
                return;
            }
            if (!UnityAds.isReady(placementId)) {
                listener.onAdError(new AdError(" UnityAds is not ready","4"));
                return;
            }

            // markLoadTime starts the 40-minute window checked by isValid.
            markLoadTime();
            listener.onAdLoaded(placementId);
        }else{
            if (listener != null) {
                listener.onAdError(new AdError("context is null or context not instanceof Activity","2"));
            }
        }
    }

    private void bindListener(final AdThirdListener listener) {
        adListener = new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {
                if (listener != null) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                if (listener != null) {
                    // The reward is reported only for a completed video. onAdClosed always
                    // follows.
                    if (state == UnityAds.FinishState.COMPLETED) {
                        listener.onRewardedVideoCompleted();
                    }
                    listener.onAdClosed();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                if (listener != null) {
                    listener.onAdError(new AdError(message + " " + error.toString(),"1"));
                }
            }
        };
        UnityAds.setListener(adListener);
    }


    @Override
    public void showAd(AdThirdListener listener) {
        // Shows only if the placement is still ready; else the listener hears a close, as it does
        // when show throws. Any exception, including a failed cast of activity, is printed rather
        // than thrown.
        try {
            if (UnityAds.isReady(placementId)) {
                // setListener is SDK-wide, so the ad that shows binds its listener now.
                bindListener(listener);
                UnityAds.show((Activity)activity, placementId);
            } else if (listener != null) {
                listener.onAdClosed();
            }
        }catch (Exception e){
            e.printStackTrace();
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    @Override
    public void destroyAd() {
        // Clears the SDK-wide listener only while it is this ad's, so another ad keeps its callbacks.
        if (UnityAds.getListener() == adListener) {
            UnityAds.setListener(null);
        }
        this.adListener=null;
    }

    /**
     * "game&place" gives "place", "a&b&c" gives "b", and "abc" gives "abc". For "abc&", split
     * drops the trailing empty part, so arr[1] throws and "" is returned. A null key throws.
     */
    private String parsePlacementId(String key) {
        String str = "";
        if (key.contains("&")) {
            String[] arr = key.split("&");
            try {
                str = arr[1];
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            str = key;
        }
        return str;
    }

    @Override
    public boolean isValid() {
        return UnityAds.isReady(placementId) && isLoadValid();
    }

}
