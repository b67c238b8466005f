/*
 * Adapts Google Mobile Ads unified native ads to BaseAdAdapter. loadAd remembers the context,
 * picks the AdChoices corner from the IBatMobNative option and runs an AdLoader on the main
 * thread. A delivered ad with a non-null listener is stored. getContextView later uses that stored
 * ad and context to inflate the host's layouts, bind headline, body, call to action, icon and
 * media into a UnifiedNativeAdView, and route extra touch views to the call-to-action view.
 * getContextView therefore needs a prior successful loadAd, and destroyAd releases the stored ad
 * on the main thread.
 */
package app.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.BusinessThreadExecutorProxy;
import business.sdk.api.IAdNativeView;
import business.sdk.api.IBatMobNative;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdAdapter extends BaseAdAdapter {

    /**
     * Set only by a delivered ad that came with a listener. getContextView returns null while this
     * is still null.
     */
    private UnifiedNativeAd nativeAd;
    private IBatMobNative batMobNative;
    /**
     * Context from the latest loadAd, used later to inflate layouts and create views in
     * getContextView.
     */
    private Context context;

    public NativeAdAdapter(IBatMobNative batMobNative) {
        super();
        this.batMobNative = batMobNative;
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeAd.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(int type, final IAdNativeView nativeView, final AdThirdListener listener) {
        if (nativeAd == null) {
            return null;
        }
        // The outer layout comes from getContextViewId. The inner layout is wrapped in a new
        // UnifiedNativeAdView and placed in the container found by getAdMobUnifiedContainerId,
        // which must exist in the outer layout or the addView call throws.
        ViewGroup contextViewGroup = (ViewGroup) View.inflate(context, nativeView.getContextViewId(), null);
        ViewGroup googleContextView = (ViewGroup) View.inflate(context, nativeView.getAdMobUnifiedViewId(), null);
        ViewGroup adMobUnifiedViewContainer = contextViewGroup.findViewById(nativeView.getAdMobUnifiedContainerId());
        final UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(context);
        unifiedNativeAdView.addView(googleContextView);
        adMobUnifiedViewContainer.addView(unifiedNativeAdView);

        // Asset views are looked up in the outer layout, which by now also holds the wrapped inner
        // layout, so each id may sit in either one. An id that is absent gives null.
        ViewGroup mediaViewContainer = contextViewGroup.findViewById(nativeView.getMediaViewContainer());
        ImageView imageView = contextViewGroup.findViewById(nativeView.getIconView());
        TextView headerView = contextViewGroup.findViewById(nativeView.getHeadlineView());
        TextView bodyContentView = contextViewGroup.findViewById(nativeView.getBodyView());
        final View callToActionView = contextViewGroup.findViewById(nativeView.getCallToActionView());
        MediaView mediaView = null;
        // A MediaView is created only when the layout has a media container, and it replaces
        // whatever that container held.
        if (null != mediaViewContainer) {
            mediaView = new MediaView(context);
            mediaViewContainer.removeAllViews();
            mediaViewContainer.addView(mediaView);
        }

        if (null != mediaView) {
            unifiedNativeAdView.setMediaView(mediaView);
        }
        unifiedNativeAdView.setHeadlineView(headerView);
        unifiedNativeAdView.setBodyView(bodyContentView);
        unifiedNativeAdView.setIconView(imageView);
        unifiedNativeAdView.setCallToActionView(callToActionView);

        // Each asset is filled only when its view was found. Headline and body views are cast to
        // TextView, and the call to action gets text only when it is a TextView, so other view
        // types keep their laid-out content.
        if (null != unifiedNativeAdView.getHeadlineView()) {
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (null != unifiedNativeAdView.getBodyView()) {
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (null != unifiedNativeAdView.getCallToActionView() && unifiedNativeAdView.getCallToActionView() instanceof TextView) {
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon is set only when the ad carries one; otherwise the layout's own image stays.
        if (null != unifiedNativeAdView.getIconView() && nativeAd.getIcon() != null) {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        // The ad is attached only after every asset view has been registered on the
        // UnifiedNativeAdView.
        unifiedNativeAdView.setNativeAd(nativeAd);

        // For any type other than 0, the headline, body and icon are made non-clickable; type 0
        // leaves their clickability as the layout set it. A call-to-action view that exists is
        // always made clickable.
        if (type != 0 && headerView != null) {
            headerView.setClickable(false);
        }
        if (type != 0 && bodyContentView != null) {
            bodyContentView.setClickable(false);
        }
        if (type != 0 && imageView != null) {
            imageView.setClickable(false);
        }
        if (null != callToActionView) {
            callToActionView.setClickable(true);
        }
        // touch views forward their clicks to the call-to-action view
        for (Integer viewId : nativeView.getTouchView(type)) {
            // Every id from getTouchView(type) must exist in the outer layout, because the result
            // of findViewById is used without a null check. Each id is also passed to
            // setAdvertiserView in turn.
            contextViewGroup.findViewById(viewId).setClickable(true);
            unifiedNativeAdView.setAdvertiserView(contextViewGroup.findViewById(viewId));
            contextViewGroup.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click is forwarded only when a call-to-action view exists. The host's own
                    // click listener runs after the forwarded click, and it does not run at all
                    // without a call-to-action view.
                    if (callToActionView != null) {
                        callToActionView.performClick();
                        if (nativeView.getOnClickListener() != null) {
                            nativeView.getOnClickListener().onClick(v);
                        }
                    }
                }
            });
        }
        // nativeView.setView decides the view that is finally returned, and its result is cast to
        // ViewGroup.
        return (ViewGroup) nativeView.setView(contextViewGroup, type);
    }


    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener listener, final boolean isDebug) {
        this.context = context;
        int option = batMobNative.getNativeAdOptions();
        NativeAdOptions adOptions;
        // Options 0 to 3 pick the AdChoices corner: 0 is top left, 1 top right, 2 bottom right and
        // 3 bottom left. Any other value keeps the SDK's default placement.
        switch (option) {
            case 0:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(
                        NativeAdOptions.ADCHOICES_TOP_LEFT).build();
                break;
            case 1:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(
                        NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
                break;
            case 2:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(
                        NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
                break;
            case 3:
                adOptions = new NativeAdOptions.Builder().setAdChoicesPlacement(
                        NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build();
                break;
            default:
                adOptions = new NativeAdOptions.Builder().build();
                break;
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLoader adLoader = new AdLoader.Builder(context, placementId).
                        forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // A delivered ad with no listener is dropped: nativeAd is not set
                                // and the adapter is not marked loaded.
                                if (listener != null) {
                                    nativeAd = unifiedNativeAd;
                                    markLoaded();
                                    listener.onAdLoaded(unifiedNativeAd);
                                }
                            }
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }


                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                     }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (listener != null) {
                            listener.onAdError(new AdError(AdMobUtils.getErrorMessage(errorCode), "" + errorCode));
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    // Load success is handled by the unified native callback above, so nothing is
                    // reported here.
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                }).withNativeAdOptions(adOptions).build();

                // The debug flag only adds the test device id to the request. onAdRequested is
                // reported after the request has been sent, not before.
                if (isDebug) {
                    adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobUtils.getTestDeviceId(context)).build());
                } else {
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
                if (listener != null) {
                    listener.onAdRequested(placementId);
                }
            }
        });
    }
}
