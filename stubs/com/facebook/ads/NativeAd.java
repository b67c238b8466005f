// Stand-in for Facebook Audience Network's NativeAd: a native ad with media, see NativeAdBase.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The media and icon views are ignored in every overload, where the SDK fills them with the
     * ad's assets.
     */
    public void registerViewForInteraction(View view, MediaView mediaView) {
        register(view, null);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickViews) {
        register(view, clickViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
        register(view, null);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickViews) {
        register(view, clickViews);
    }
}
