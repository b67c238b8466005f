/*
 * The native variant of FbLoadTask: it creates a NativeAd for the placement and, after a
 * successful load, stores it in the owner's nativeAd field for FbNativeDestroyTask.
 */
package app.ads.facebook;

import android.content.Context;

import business.sdk.api.AdThirdListener;

import com.facebook.ads.NativeAd;

final class FbNativeLoadTask extends FbLoadTask<NativeAd> {

    private final FacebookNativeAd owner;

    FbNativeLoadTask(FacebookNativeAd owner, Context context, String placementId, AdThirdListener listener) {
        super(context, placementId, listener);
        this.owner = owner;
    }

    @Override
    NativeAd create(Context context, String placementId) {
        return new NativeAd(context, placementId);
    }

    @Override
    void keep(NativeAd ad) {
        owner.nativeAd = ad;
    }
}
