/*
 * Each network adapter meets this contract: loadAd and showAd report through an AdThirdListener,
 * getContextView renders into an IAdNativeView layout, and isValid tells whether a loaded ad can
 * be shown.
 */
package business.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad unit of a network: loads, shows and renders its ad.
 */
public interface IThirdAd {
    void init(Context context, String key, boolean debuggable);

    void loadAd(Context context, String placementId, AdThirdListener listener, boolean isDebug);

    void showAd(AdThirdListener listener);

    ViewGroup getContextView(int type, IAdNativeView nativeView, AdThirdListener listener);

    void destroyAd();

    boolean isValid();
}
