// Stand-in for AdMob's InterstitialAd: loads one full-screen ad for its ad unit and shows it once
// (see FullScreenAd).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        load(adUnitId);
    }

    @Override
    protected void onLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    protected void onFailedToLoad(int errorCode) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(errorCode);
        }
    }

    /** Opened, impression, then closed. */
    @Override
    protected void onShown() {
        // All three fire at once, whereas the SDK calls onAdClosed only when the user closes the
        // ad.
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
            adListener.onAdClosed();
        }
    }
}
