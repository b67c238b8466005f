/*
 * Makes an AdMob adapter valid only within BaseAd's load window, counted from the time markLoaded
 * records.
 */
package app.ad;

import app.ads.unity.BaseAd;

/**
 * Base of the AdMob adapters: an ad counts as valid for the load window of BaseAd after a load.
 */
public abstract class BaseAdAdapter extends BaseAd {

    protected void markLoaded() {
        markLoadTime();
    }

    @Override
    public boolean isValid() {
        return isLoadValid();
    }
}
