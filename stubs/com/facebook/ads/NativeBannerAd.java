// Stand-in for Facebook Audience Network's NativeBannerAd: a native banner ad, see NativeAdBase.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The icon view is ignored, where the SDK fills it with the ad's icon.
     */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickViews) {
        register(view, clickViews);
    }
}
