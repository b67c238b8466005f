// Stand-in for AdMob's UnifiedNativeAd: a native ad whose texts name its ad unit; it reports its
// impression when bound to a UnifiedNativeAdView and a click on the view's call-to-action.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Image icon = new Image(new ColorDrawable(Color.GRAY));
    private AdListener adListener;
    private boolean impressionRecorded;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "An ad for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    /**
     * Never null here, though the SDK's getIcon returns null for an ad without an icon.
     */
    public Image getIcon() {
        return icon;
    }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        adListener = null;
    }

    /** The first binding to a view is the ad's one impression. */
    void recordImpression() {
        // Set off by the first setNativeAd, where the SDK records an impression only once the ad
        // view is shown on screen.
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        main.post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
        });
    }

    void recordClick() {
        main.post(() -> {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        });
    }
}
