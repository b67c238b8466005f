/*
 * Manages the Google Mobile Ads rewarded video instance on behalf of every caller of this adapter.
 * loadAd queues each listener and sends one request per loading round; the SDK load callbacks then
 * answer the whole queue with success or error and reset it. A later showAd stores the listener
 * that receives the show-phase callbacks for reward, click, impression and close. destroyAd tears
 * the ad down, sends an error to any listeners still queued and resets the state so the next
 * loadAd starts over. getInstance offers a lazily created shared adapter, and the public
 * constructor can still create others.
 */
package app.ad;

import android.content.Context;
import android.util.Log;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.BatMobAd;
import business.sdk.api.BusinessThreadExecutorProxy;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.ListIterator;

public class RewardedVideoAdAdapter extends BaseAdAdapter {

    /**
     * Double-checked lazy creation; volatile makes the fully built adapter visible to other
     * threads that skip the lock.
     */
    private static volatile RewardedVideoAdAdapter instance;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Listener from the last showAd that found a loaded ad, not from loadAd. The show-phase
     * callbacks report to it, and destroyAd sets it back to null.
     */
    private AdThirdListener listener;
    private Context context;

    /**
     * Listeners waiting on the current request. loadAd fills it, and the load callbacks drain it
     * through pendingIterator.
     */
    private ArrayList<AdThirdListener> pendingListeners;

    private ListIterator<AdThirdListener> pendingIterator;
    private String placementId;

    /**
     * Zero before any load and after destroyAd; otherwise one of the constants below, set by
     * loadAd and by the SDK callbacks.
     */
    private int state;
    private final int stateLoading = 1;
    private final int stateLoaded = 2;
    private final int stateFailed = 3;
    private final int stateOpened = 5;
    private final int stateClosed = 7;

    public RewardedVideoAdAdapter() {
    }

    public static RewardedVideoAdAdapter getInstance() {

        if (instance == null) {
            synchronized (RewardedVideoAdAdapter.class) {
                if (instance == null) {
                    instance = new RewardedVideoAdAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until some loadAd has created the ad.
     */
    @Override
    public void destroyAd() {
        if (this.rewardedVideoAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.setRewardedVideoAdListener(null);
                    rewardedVideoAd.destroy(context);
                    // Loaders still waiting hear an error. The state and all listener bookkeeping
                    // are cleared, so the next loadAd sends a new request with a new queue.
                    if (pendingIterator != null) {
                        while (pendingIterator.hasNext()) {
                            pendingIterator.next().onAdError(new AdError(AdMobUtils.getErrorMessage(0), "0"));
                        }
                    }
                    state = 0;
                    listener = null;
                    pendingListeners = null;
                    pendingIterator = null;
                }
            });
        }
    }

    /**
     * Only a loaded or opened ad counts. Closed, failed and loading states are invalid even when
     * an ad instance exists.
     */
    @Override
    public boolean isValid() {
        return rewardedVideoAd != null && (state == stateLoaded || state == stateOpened) && super.isValid();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener listener, final boolean isDebug) {
        this.context = context;
        // A valid ad is answered straight away with the third BatMobAd argument true, and nothing
        // is queued or requested.
        if (isValid() && (state == stateLoaded || state == stateOpened)) {
            if (listener != null) {
                if (isDebug) {
                    Log.e("BusinessDebug", "preload:adMob rewarded video from cache,placementId = " + placementId);
                }
                listener.onAdLoaded(new BatMobAd(rewardedVideoAd, this.placementId,true));
            }
            return;
        }
        // Each round starts a new list once the last one is answered, so the first listener of a
        // round sits at index 0.
        if (pendingListeners == null) {
            pendingListeners = new ArrayList<>();
        }
        if (pendingIterator == null) {
            pendingIterator = pendingListeners.listIterator();
        }
        // step back so the added listener is reached by the next call to next()
        if (listener != null) {
            pendingIterator.add(listener);
            // Trace of two calls during one load: adding A to an empty list gives [A], and
            // stepping back leaves the cursor at 0. Adding B then inserts at 0 and gives [B, A],
            // so the callbacks reach B first and A second.
            if (pendingIterator.hasPrevious()) {
                pendingIterator.previous();
            }
        }
        // A loadAd that arrives while loading only queues its listener, so one request serves
        // every waiting caller, and only the call that starts the request reports onAdRequested.
        if (state != stateLoading) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (isDebug) {
                builder.addTestDevice(AdMobUtils.getTestDeviceId(context));
            }
            state = stateLoading;
            this.placementId = placementId;
            final AdRequest adRequest = builder.build();
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            // A new SDK listener is attached for each request. Its show-phase callbacks read the
            // listener field at the moment they fire, not the loadAd argument.
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewarded(RewardItem rewardItem) {
                    if (RewardedVideoAdAdapter.this.listener != null) {
                        RewardedVideoAdAdapter.this.listener.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    if (RewardedVideoAdAdapter.this.listener != null) {
                        RewardedVideoAdAdapter.this.listener.onAdClicked();
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    state = stateClosed;
                    if (RewardedVideoAdAdapter.this.listener != null) {
                        RewardedVideoAdAdapter.this.listener.onAdClosed();
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    // Every queued listener receives the error. The queue is then dropped, so the
                    // next loadAd builds a new queue and sends a new request.
                    if (pendingIterator != null) {
                        while (pendingIterator.hasNext()) {
                            pendingIterator.next().onAdError(new AdError(AdMobUtils.getErrorMessage(errorCode), "" + errorCode));
                        }
                    }
                    pendingListeners = null;
                    pendingIterator = null;
                    state = stateFailed;
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    if (isDebug) {
                        Log.e("BusinessDebug", "preload:adMob rewarded video load success,placementId = " + RewardedVideoAdAdapter.this.placementId);
                    }
                    if (pendingIterator != null) {
                        while (pendingIterator.hasNext()) {
                            // After next() returns the element at index 0, nextIndex() is 1, so
                            // only the head of the list gets false. With the queue [B, A], B gets
                            // false and A gets true.
                            AdThirdListener listener = pendingIterator.next();
                            //是否为第一个
                            if (pendingIterator.nextIndex() == 1) {
                                listener.onAdLoaded(new BatMobAd(rewardedVideoAd, RewardedVideoAdAdapter.this.placementId, false));
                            } else {
                                listener.onAdLoaded(new BatMobAd(rewardedVideoAd, RewardedVideoAdAdapter.this.placementId, true));
                            }
                        }
                    }
                    // Once the queue is cleared and the state is loaded, later loadAd calls take
                    // the cached path at the top until the ad is closed or destroyed.
                    pendingListeners = null;
                    pendingIterator = null;
                    state = stateLoaded;
                    markLoaded();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    state = stateOpened;
                    if (RewardedVideoAdAdapter.this.listener != null) {
                        RewardedVideoAdAdapter.this.listener.onAdImpression();
                    }
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
            if (isDebug) {
                Log.e("BusinessDebug", "preload:adMob rewarded video request from network,placementId = " + RewardedVideoAdAdapter.this.placementId);
            }
            if (listener != null) {
                listener.onAdRequested(placementId);
            }
            // The SDK listener is set on the calling thread, while the request itself runs on the
            // main thread.
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.loadAd(placementId, adRequest);
                }
            });
        }
    }

    /**
     * The listener is stored only when a loaded ad is about to be shown. An ad that exists but is
     * not loaded triggers destroyAd, which resets everything so the next loadAd sends a fresh
     * request; with no ad at all, nothing happens.
     */
    @Override
    public void showAd(final AdThirdListener listener) {
        super.showAd(listener);
        try {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        RewardedVideoAdAdapter.this.listener = listener;
                        rewardedVideoAd.show();
                    } else {
                        if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
                            destroyAd();
                        }
                    }
                }
            });
        } catch (Exception e) {
            destroyAd();
            e.printStackTrace();
        }
    }
}
