// Stand-in for Facebook Audience Network's NativeAdBase: a native ad for one placement whose texts
// name the placement; registering its view logs the impression and makes the click views report
// clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class NativeAdBase implements Ad {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener listener;
    private volatile boolean loaded;
    private volatile boolean destroyed;
    private boolean impressionLogged;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Fills unless the placement id is empty. */
    @Override
    public void loadAd() {
        main.post(() -> {
            loaded = !destroyed && !TextUtils.isEmpty(placementId);
            if (listener == null || destroyed) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for placement '" + placementId + "'"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    public String getAdBodyText() {
        return "An ad for " + placementId;
    }

    public String getAdCallToAction() {
        return "Open " + placementId;
    }

    public boolean hasCallToAction() {
        return !TextUtils.isEmpty(getAdCallToAction());
    }

    /** A destroyed ad is invalid and reports nothing more. */
    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Without click views, the whole ad view takes the clicks. The first registration logs the impression. */
    void register(View view, List<View> clickViews) {
        for (View clickView : clickViews != null ? clickViews : Collections.singletonList(view)) {
            clickView.setOnClickListener(v -> report(() -> listener.onAdClicked(this)));
        }
        // The impression is logged as soon as the view is registered, whereas the SDK logs it only
        // once the ad is visible on screen.
        if (!impressionLogged) {
            impressionLogged = true;
            report(() -> listener.onLoggingImpression(this));
        }
    }

    private void report(final Runnable event) {
        main.post(() -> {
            if (listener != null && !destroyed) {
                event.run();
            }
        });
    }
}
