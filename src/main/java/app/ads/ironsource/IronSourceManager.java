/*
 * Holds app-wide IronSource state in a lazily created singleton and turns the SDK's global
 * listeners into per-caller callbacks. init starts the SDK for interstitial and rewarded video and
 * installs both listeners, so nothing is relayed before it runs. Interstitial load results drain a
 * queue of LoadRequest objects filled by addLoadRequest. Interstitial show events go to the single
 * callback from setShowCallback, and rewarded video events go to the single listener from
 * setListener.
 */
package app.ads.ironsource;

import android.app.Activity;
import android.util.Log;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.ListIterator;

public class IronSourceManager {

    /**
     * volatile, paired with the double check in getInstance, ensures that a thread seeing a
     * non-null instance also sees it fully built.
     */
    private static volatile IronSourceManager instance;

    private IronSourceManager(){

    }

    /**
     * Created on the first addLoadRequest. A request leaves the list as soon as a load result is
     * delivered to it.
     */
    private ArrayList<LoadRequest> loadRequests;
    /**
     * One cursor is kept for the list's whole life. addLoadRequest and both load callbacks move
     * it, and every change to the list goes through it.
     */
    private ListIterator<LoadRequest> loadIterator;
    /**
     * A single slot that each setShowCallback overwrites. It is not cleared after a close, so a
     * later show reuses it until it is replaced.
     */
    private InterstitialShowCallback showCallback;
    /**
     * Receives rewarded video events only; the interstitial listener never calls it.
     */
    private AdThirdListener listener;
    /**
     * False until init runs, so log prints nothing before then.
     */
    private boolean debugEnabled;

    /**
     * The unlocked first check skips locking once the instance exists. The check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static IronSourceManager getInstance(){
        if (instance == null){
            synchronized(IronSourceManager.class){
                if (instance == null){
                    instance = new IronSourceManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String appKey, boolean isDebug) {
        debugEnabled = isDebug;
        IronSource.init(activity,appKey,
                        IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(new RewardedVideoListener(){
            @Override
            public void onRewardedVideoAdOpened() {
                // The impression is reported when the video opens, not when it starts.
                log("onAdImpression");
                if (listener != null){
                    listener.onAdImpression();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                log("onAdClosed");
                if (listener != null){
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                log("onRewardedVideoAvailabilityChanged:"+available);
            }

            @Override
            public void onRewardedVideoAdStarted() {
                log("onRewardedVideoAdStarted");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                log("onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // The reward is forwarded even when placement is null; only the log line needs it.
                if (placement != null){
                    log("onRewardedVideoCompleted: " + placement.getPlacementName());
                }
                if (listener != null){
                    listener.onRewardedVideoCompleted();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                if (ironSourceError != null){
                    log("onRewardedVideoAdShowFailed: " + ironSourceError.getErrorMessage() + " | "+ ironSourceError.getErrorCode());
                }
                // A rewarded show failure reaches the listener as a close, the same end event as a
                // normal close.
                if (listener != null){
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if (placement != null){
                    log("onAdClicked: " + placement.getPlacementName());
                }
                if (listener != null){
                    listener.onAdClicked();
                }
            }
        });
        IronSource.setInterstitialListener(new InterstitialListener(){
            /**
             * Invoked when the interstitial ad closed and the user goes back to the application screen.
             */
            @Override public void onInterstitialAdClosed() {
                log("onInterstitialAdClosed");
                // Both a close and a show failure end in onAdClosed on whichever show callback was
                // installed last.
                if (showCallback != null){
                    showCallback.onAdClosed();
                }
            }

            // Opening is only logged; the impression comes from onInterstitialAdShowSucceeded.
            @Override public void onInterstitialAdOpened() {
                log("onInterstitialAdOpened");

            }

            /**
             * Invoked when the Interstitial is Ready to shown after load function is called.
             */
            @Override public void onInterstitialAdReady() {
                log("onInterstitialAdReady");
                // Delivers success to every request queued after the cursor and removes each one.
                // Each request therefore hears exactly one load result, whether ready or
                // failed.
                if (loadIterator != null){
                    while (loadIterator.hasNext()){
                        LoadRequest request = loadIterator.next();
                        loadIterator.remove();
                        if (request != null){
                            request.getCallback().onAdLoaded(request.getPlacementId());
                        }
                    }
                }

            }

            /**
             * invoked when the ad fails to show.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                log("onInterstitialAdShowFailed");
                if (showCallback != null){
                    showCallback.onAdClosed();
                }
            }

            @Override public void onInterstitialAdShowSucceeded() {
                log("onInterstitialAdShowSucceeded");
                if (showCallback != null){
                    showCallback.onAdImpression();
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                log("onInterstitialAdClicked");
                if (showCallback != null){
                    showCallback.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // Unlike a show failure, a load failure reaches each queued request as an error.
                log("onInterstitialAdLoadFailed: " + error.getErrorMessage() + " | " + error.getErrorCode());
                if (loadIterator != null){
                    while (loadIterator.hasNext()){
                        LoadRequest request = loadIterator.next();
                        loadIterator.remove();
                        if (request != null){
                            // The numeric error code is turned into a string, so a code of 7
                            // becomes "7".
                            request.getCallback().onAdError(
                                    new AdError(
                                            error.getErrorMessage(),
                                            error.getErrorCode() + ""
                                    )
                            );
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, so later rewarded events go only to the new one.
     */
    public void setListener(AdThirdListener listener) {
        this.listener = listener;
    }

    /**
     * Example: delivered requests are removed, so the list is empty after a callback. add(B)
     * gives [B] with the cursor after B. previous() steps back before B, so the next callback's
     * next() returns B.
     */
    public void addLoadRequest(LoadRequest loadRequest) {
        if (loadRequests == null){
            loadRequests = new ArrayList<>();
        }
        // Made once and reused, so the cursor keeps its position across calls and callbacks.
        if (loadIterator == null){
            loadIterator = loadRequests.listIterator();
        }
        // add inserts just before the cursor's next element, so a new request goes ahead of any
        // still waiting. Example: with A queued and the cursor before A, add(B) gives [B, A], and
        // previous() moves before B. Delivery then runs B before A, newest first.
        loadIterator.add(loadRequest);
        if (loadIterator.hasPrevious()){
            loadIterator.previous();
        }
    }

    /**
     * Must be set before showInterstitial so the show events reach the right caller;
     * IronSourceInterstitialAd.showAd does this.
     */
    public void setShowCallback(InterstitialShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public void log(String content){
        if (debugEnabled) {
            Log.d("IronSource_sdk",content);
        }
    }
}
