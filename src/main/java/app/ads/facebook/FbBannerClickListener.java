/*
 * Click listener for a Facebook native banner's touch views; all of its click behaviour comes from
 * FbClickListener.
 */
package app.ads.facebook;

import android.view.View;

import business.sdk.api.IAdNativeView;

final class FbBannerClickListener extends FbClickListener {

    FbBannerClickListener(FacebookNativeBannerAd owner, View callToAction, IAdNativeView viewSchema) {
        super(callToAction, viewSchema);
    }
}
