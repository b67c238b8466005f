/*
 * Click listener for a Facebook native ad's touch views; all of its click behaviour comes from
 * FbClickListener.
 */
package app.ads.facebook;

import android.view.View;

import business.sdk.api.IAdNativeView;

final class FbNativeClickListener extends FbClickListener {

    FbNativeClickListener(FacebookNativeAd owner, View callToAction, IAdNativeView viewSchema) {
        super(callToAction, viewSchema);
    }
}
