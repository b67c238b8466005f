/*
 * Adapts a Google Mobile Ads InterstitialAd to BaseAdAdapter. loadAd creates a fresh ad on each
 * call and wires its callbacks on the main thread. A load that succeeds with a non-null listener
 * becomes the interstitialAd field, which isValid, showAd and destroyAd then use.
 */
package app.ad;

import android.content.Context;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.BusinessThreadExecutorProxy;
import business.sdk.api.IBatMobInterstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdAdapter extends BaseAdAdapter {

    /**
     * Holds only an ad that finished loading. A request still in flight lives only in the local
     * variable of loadAd.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdAdapter(IBatMobInterstitial interstitial) {
    }

    /**
     * Only detaches the listener on the main thread, so later callbacks from the stored ad reach
     * no one. The field itself keeps the ad.
     */
    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(null);
                }
            });
        }
    }

    /**
     * All three checks must pass: a stored ad, the SDK's own loaded flag on that ad, and the base
     * class check.
     */
    @Override
    public boolean isValid() {
        return interstitialAd != null && interstitialAd.isLoaded() && super.isValid();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener listener, boolean isDebug) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (isDebug) {
            builder.addTestDevice(AdMobUtils.getTestDeviceId(context));
        }
        final AdRequest adRequest = builder.build();
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(placementId);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onAdError(new AdError(AdMobUtils.getErrorMessage(errorCode), "" + errorCode));
                        }
                        ad.setAdListener(null);
                    }

                    // Leaving the app is reported to the listener as a click.
                    @Override
                    public void onAdLeftApplication() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    // Without a listener the ad is never stored or marked loaded, so isValid stays
                    // false for it.
                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            interstitialAd = ad;
                            markLoaded();
                            listener.onAdLoaded(ad);
                        }
                    }

                    // Opening the full-screen ad counts as both the open and the impression,
                    // reported in that order.
                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            listener.onAdOpened();
                            listener.onAdImpression();
                        }
                    }
                });

                if (listener != null) {
                    listener.onAdRequested(placementId);
                }

                ad.loadAd(adRequest);
            }
        });
    }

    /**
     * The base class is told first. The show is posted to the main thread and checks isLoaded
     * again there, so an ad that no longer reports loaded is skipped without any callback.
     */
    @Override
    public void showAd(AdThirdListener listener) {
        super.showAd(listener);
        try {
            if (this.interstitialAd != null) {
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
