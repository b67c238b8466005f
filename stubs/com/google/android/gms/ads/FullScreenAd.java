// Stand-in helper with no AdMob counterpart: what the InterstitialAd and RewardedVideoAd stand-ins
// share. A load fills unless the ad unit id is empty; a loaded ad shows once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class FullScreenAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean loaded;

    protected void load(final String adUnitId) {
        main.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) {
                onLoaded();
            } else {
                onFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The ad is no longer loaded once shown. */
    public void show() {
        if (loaded) {
            loaded = false;
            main.post(this::onShown);
        }
    }

    protected void unload() {
        loaded = false;
    }

    // Each reports to the ad's listener, if it has one, on the main thread.

    protected abstract void onLoaded();

    protected abstract void onFailedToLoad(int errorCode);

    protected abstract void onShown();
}
