/*
 * The banner variant of FbLoadTask: it creates a NativeBannerAd for the placement and, once that
 * ad loads, stores it in the owner's nativeBannerAd field, where FbBannerDestroyTask later finds
 * it.
 */
package app.ads.facebook;

import android.content.Context;

import business.sdk.api.AdThirdListener;

import com.facebook.ads.NativeBannerAd;

final class FbBannerLoadTask extends FbLoadTask<NativeBannerAd> {

    private final FacebookNativeBannerAd owner;

    FbBannerLoadTask(FacebookNativeBannerAd owner, Context context, String placementId, AdThirdListener listener) {
        super(context, placementId, listener);
        this.owner = owner;
    }

    @Override
    NativeBannerAd create(Context context, String placementId) {
        return new NativeBannerAd(context, placementId);
    }

    @Override
    void keep(NativeBannerAd ad) {
        owner.nativeBannerAd = ad;
    }
}
