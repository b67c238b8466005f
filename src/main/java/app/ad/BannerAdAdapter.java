/*
 * Wraps a Google Mobile Ads banner AdView behind the BaseAdAdapter contract. The constructor fixes
 * the size from the IBatMobBanner. loadAd builds a new view and posts the listener wiring and the
 * request to the main thread. Only a successful load with a non-null listener stores that view in
 * the adView field. getContextView then hands out the stored view, and destroyAd tears it down on
 * the main thread.
 */
package app.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.BusinessThreadExecutorProxy;
import business.sdk.api.IAdNativeView;
import business.sdk.api.IBatMobBanner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdAdapter extends BaseAdAdapter {

    /**
     * Taken from the width and height that the IBatMobBanner reports, or the smart banner size
     * when it reports none. It is set once, so every load uses the same size.
     */
    private AdSize adSize;
    private AdView adView;
    private AdThirdListener listener;

    public BannerAdAdapter(IBatMobBanner banner) {
        adSize = AdSize.SMART_BANNER;
        business.sdk.api.AdSize size = banner.getAdSize();
        if (size != null) {
            adSize = new AdSize(size.getWidth(), size.getHeight());
        } else {
            adSize = AdSize.SMART_BANNER;
        }
    }

    /**
     * Does nothing until a load has succeeded, because adView is only assigned in onAdLoaded.
     */
    @Override
    public void destroyAd() {
        if (adView != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adView.destroy();
                }
            });
        }
    }

    /**
     * A loaded banner is returned as it is and an impression is reported at that moment, so each
     * call counts one impression. Before any successful load, the base class decides the view.
     */
    @Override
    public ViewGroup getContextView(int type, final IAdNativeView view, final AdThirdListener listener) {
        if (adView != null) {
            if (listener != null) {
                listener.onAdImpression();
            }
            return adView;
        } else {
            return super.getContextView(type, view, listener);
        }
    }

    /**
     * The request and the view are built on the calling thread. The listener wiring, the
     * onAdRequested report and the request itself run in one main-thread task, in that order.
     */
    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener listener, boolean isDebug) {
        this.listener = listener;
        AdRequest.Builder builder = new AdRequest.Builder();
        if (isDebug) {
            builder.addTestDevice(AdMobUtils.getTestDeviceId(context));
        }
        final AdRequest adRequest = builder.build();
        final AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(placementId);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                    }

                    // A failed banner is detached from its listener and destroyed, while the
                    // adView field keeps any earlier loaded view.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onAdError(new AdError(AdMobUtils.getErrorMessage(errorCode), "" + errorCode));
                        }
                        adView.setAdListener(null);
                        adView.destroy();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (listener != null) {
                            listener.onAdLeftApplication();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        // A view can have only one parent, so the banner is taken out of any
                        // earlier container before it is handed out again.
                        ViewParent parent = adView.getParent();
                        if (parent != null && parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(adView);
                        }
                        // Without a listener the loaded view is never stored or marked loaded, so
                        // getContextView keeps delegating to the base class.
                        if (listener != null) {
                            BannerAdAdapter.this.adView = adView;
                            markLoaded();
                            listener.onAdLoaded(adView);
                        }
                    }

                    // Opening the banner's overlay is reported as a click.
                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });

                if (listener != null) {
                    listener.onAdRequested(placementId);
                }

                adView.loadAd(adRequest);
            }
        });
    }
}
