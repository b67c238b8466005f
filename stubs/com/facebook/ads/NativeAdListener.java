// Stand-in for Facebook Audience Network's NativeAdListener: the events of a native ad.
package com.facebook.ads;

public interface NativeAdListener {

    /**
     * Unlike the SDK's listener, there is no onMediaDownloaded callback.
     */
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);

    void onAdClicked(Ad ad);
}
