/*
 * Wraps a Facebook native ad behind the BaseAd contract. loadAd saves the context and posts a load
 * task to the main thread. isValid reports whether the held ad is loaded and not invalidated.
 * getContextView fills a layout described by the caller's schema with the ad's assets and
 * registers it with the SDK. The saved context is reused to build those views, so loadAd must run
 * before getContextView.
 */
package app.ads.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.unity.BaseAd;
import business.sdk.api.AdThirdListener;
import business.sdk.api.BusinessThreadExecutorProxy;
import business.sdk.api.IAdNativeView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.ArrayList;
import java.util.List;

public final class FacebookNativeAd extends BaseAd {

    private Context context;
    /**
     * Package-visible and never assigned in this class. While it is null, isValid is false,
     * getContextView returns null and destroyAd posts nothing.
     */
    NativeAd nativeAd;

    @Override
    public final boolean isValid() {
        return nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
    }

    @Override
    public final void loadAd(Context context, String placementId, AdThirdListener listener, boolean isDebug) {
        this.context = context;
        // This code only ever turns test mode on, so a load with isDebug false leaves the current
        // setting unchanged.
        if (isDebug){
            AdInternalSettings.setTestMode(true);
        }
        // loadAd reports nothing to the listener itself; the listener is handed to the task posted
        // through the main-thread proxy.
        BusinessThreadExecutorProxy.runOnMainThread(new FbNativeLoadTask(this,context,placementId,listener));
    }

    @Override public final ViewGroup getContextView(int type, IAdNativeView viewSchema, AdThirdListener listener) {
        if (nativeAd == null || viewSchema == null) {
            return null;
        }
        if (nativeAd.isAdInvalidated() || !nativeAd.isAdLoaded()) {
            return null;
        }

        // Inflated with no parent, so the view comes back detached and the caller decides where it
        // goes. Any lookup below yields null when the layout lacks that id, and each use of these
        // six views is guarded.
        final View view = LayoutInflater.from(context).inflate(viewSchema.getContextViewId(), null, false);
        ViewGroup adChoicesLayout = view.findViewById(viewSchema.getAdChoice());
        ViewGroup adIconContainer = view.findViewById(viewSchema.getIconView());
        ViewGroup mediaViewContainer = view.findViewById(viewSchema.getMediaViewContainer());
        TextView ad_headline = view.findViewById(viewSchema.getHeadlineView());
        TextView ad_body = view.findViewById(viewSchema.getBodyView());
        View ad_callToAction = view.findViewById(viewSchema.getCallToActionView());

        // Create a AdChoicesView.
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // The AdChoicesView is built even when there is no container for it. Index 0 places it
        // ahead of any children the container already has.
        if (adChoicesLayout != null) {
            adChoicesLayout.addView(adChoicesView, 0);
        }

        // Create an AdIconView
        AdIconView adIconView = null;
        if (adIconContainer != null) {
            adIconView = new AdIconView(context);
            adIconContainer.addView(adIconView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        // Create the MediaView
        MediaView mediaView = null;
        if (mediaViewContainer != null){
            mediaView = new MediaView(context);
            mediaViewContainer.addView(mediaView,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

        // Setting the Text.
        if (ad_headline != null){
            ad_headline.setText(nativeAd.getAdvertiserName());
        }
        if (ad_body != null){
            ad_body.setText(nativeAd.getAdBodyText());
        }
        if (ad_callToAction != null){
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            ad_callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        }
        if (ad_callToAction != null && ad_callToAction instanceof TextView) {
            ((TextView) ad_callToAction).setText(nativeAd.getAdCallToAction());
        }

        List<View> clickViews = new ArrayList<>();
        if (ad_callToAction != null){
            clickViews.add(ad_callToAction);
        }

        // Every id returned for this type must exist in the inflated layout, because the lookup
        // result is used without a null check.
        for (int viewId : viewSchema.getTouchView(type)) {
            view.findViewById(viewId).setOnClickListener(
                    new FbNativeClickListener(this,ad_callToAction,viewSchema)
            );
        }

        // Chooses the registerViewForInteraction overload by which optional pieces exist, and
        // mediaView may be passed as null. Example: a layout with an icon container but no
        // call-to-action id leaves adIconView set and the list empty, so the third branch runs.
        if (adIconView == null && clickViews.size() == 0){
            nativeAd.registerViewForInteraction(view,mediaView);
        } else if (adIconView == null){
            nativeAd.registerViewForInteraction(view, mediaView,clickViews);
        } else if (clickViews.size() == 0){
            nativeAd.registerViewForInteraction(view, mediaView, adIconView);
        } else {
            nativeAd.registerViewForInteraction(view, mediaView, adIconView, clickViews);
        }

        // The schema's setView decides the returned view, which must be a ViewGroup or the cast
        // throws.
        return (ViewGroup) viewSchema.setView(view,type);
    }

    @Override
    public final void destroyAd() {
        if (nativeAd != null){
            BusinessThreadExecutorProxy.runOnMainThread(
                    new FbNativeDestroyTask(this)
            );
        }
    }

}
