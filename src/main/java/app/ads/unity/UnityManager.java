/*
 * Lazily created singleton that initializes the Unity Ads SDK once from an Activity. It keeps that
 * Activity and the game id for later use. UnityVideoAd.loadAd reads the Activity through
 * getContext and refuses to load while it is null. loadAd, destroyAd and isValid do nothing useful
 * here, so the manager itself never serves an ad.
 */
package app.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import business.sdk.api.AdThirdListener;
import business.sdk.api.BusinessThreadExecutorProxy;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityManager extends BaseAd {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile UnityManager instance = null;

    public static UnityManager getInstance() {
        if (instance == null) {
            synchronized (UnityManager.class) {
                if (instance == null) {
                    instance = new UnityManager();
                }
            }
        }
        return instance;
    }


    /**
     * Stays null until init receives an Activity while the SDK is not yet initialized.
     */
    private Context context=null;
    private String gameId;
    private boolean debugEnabled;

    @Override
    public void init(final Context context, final String key, final boolean debuggable) {
        // Set before the Activity check, so the failure message below also depends on it.
        this.debugEnabled=debuggable;

        if (context != null && context instanceof Activity ) {
            // A repeated init after the SDK is ready keeps the earlier context and game id.
            if(!UnityAds.isInitialized()){
                this.context = context;
                this.gameId = key;
                // The fields are set before posting, so run() reads the values from this call.
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // This listener only logs. UnityVideoAd.showAd later replaces the SDK-wide
                        // listener with its own.
                        UnityAds.initialize(((Activity)UnityManager.this.context), UnityManager.this.gameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String placementId) {
                                log("UnityAds is Ready:"+placementId);
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                log("unityAdsError:" + message +" "+ error.toString());
                            }
                        });
                    }
                });
            }
        } else {
            log("context is null or context not instanceof Activity");
        }
    }

    @Override
    public void loadAd(Context context, String adId, AdThirdListener listener,boolean isDebug) {

    }

    @Override
    public void destroyAd() {

    }

    @Override
    public boolean isValid() {
        // Always false, so the manager never reports an ad ready to show.
        return false;
    }


    private void log(String msg){
        // Messages appear only when init was last called with debuggable true.
        if(debugEnabled){
            Log.i("UnityManager",msg);
        }
    }

    public Context getContext() {
        return this.context;
    }
}
