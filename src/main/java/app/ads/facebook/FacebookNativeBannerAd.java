/*
 * Wraps a Facebook native banner ad, which has no media view, behind the same BaseAd contract as
 * the full native wrapper. loadAd posts a load task to the main thread. getContextView fills the
 * caller's layout with AdChoices, icon, title, body and call-to-action, and registers it with the
 * SDK. destroyAd posts a teardown task only while an ad is held.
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
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.ArrayList;
import java.util.List;

public final class FacebookNativeBannerAd extends BaseAd {

    private Context context;
    /**
     * Package-visible and never assigned here. A null value makes isValid false and getContextView
     * return null.
     */
    NativeBannerAd nativeBannerAd;

    @Override
    public final boolean isValid() {
        return nativeBannerAd != null && nativeBannerAd.isAdLoaded() && !nativeBannerAd.isAdInvalidated();
    }

    @Override
    public final void loadAd(Context context, String placementId, AdThirdListener listener, boolean isDebug) {
        this.context = context;
        if (isDebug){
            AdInternalSettings.setTestMode(true);
        }
        BusinessThreadExecutorProxy.runOnMainThread(new FbBannerLoadTask(this,context,placementId,listener));
    }

    @Override public final ViewGroup getContextView(int type, IAdNativeView viewSchema, AdThirdListener listener) {
        if (nativeBannerAd == null || viewSchema == null) {
            return null;
        }
        if (nativeBannerAd.isAdInvalidated() || !nativeBannerAd.isAdLoaded()) {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(viewSchema.getContextViewId(), null, false);
        ViewGroup adChoicesLayout = view.findViewById(viewSchema.getAdChoice());
        TextView adTitle = view.findViewById(viewSchema.getHeadlineView());
        TextView adBody = view.findViewById(viewSchema.getBodyView());
        ViewGroup adIconContainer = view.findViewById(viewSchema.getIconView());
        View button = view.findViewById(viewSchema.getCallToActionView());

        // Create a AdChoicesView.
        if (adChoicesLayout != null) {
            // Unlike the full native wrapper, the AdChoicesView is only created when the layout
            // has a container for it.
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
            adChoicesLayout.addView(adChoicesView, 0);
        }

        AdIconView adIcon = null;
        if (adIconContainer != null) {
            adIcon = new AdIconView(context);
            // Added with the container's default layout params, not stretched to fill it.
            adIconContainer.addView(adIcon);
        }
        // Setting the Text.
        if (button != null && button instanceof TextView) {
            ((TextView) button).setText(nativeBannerAd.getAdCallToAction());
        }
        if (button != null){
            // Text is set before visibility, so a hidden call-to-action still carries the SDK's
            // label.
            button.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        }
        if (adTitle != null){
            adTitle.setText(nativeBannerAd.getAdvertiserName());
        }
        if (adBody != null){
            adBody.setText(nativeBannerAd.getAdBodyText());
        }

        List<View> clickViews = new ArrayList<>();
        if (button != null){
            clickViews.add(button);
        }

        // Each id for this type must exist in the layout, since the lookup result is dereferenced
        // directly.
        for (int viewId : viewSchema.getTouchView(type)) {
            view.findViewById(viewId).setOnClickListener(
                new FbBannerClickListener(this,button,viewSchema)
            );
        }

        // A single overload is always used, so adIcon may be null and the list may be empty.
        // Example: no icon container and no button gives (view, null, []).
        nativeBannerAd.registerViewForInteraction(view, adIcon,clickViews);
        return (ViewGroup) viewSchema.setView(view,type);
    }

    @Override
    public final void destroyAd() {
        if (nativeBannerAd != null){
            BusinessThreadExecutorProxy.runOnMainThread(
                    new FbBannerDestroyTask(this)
            );
        }
    }

}
