/*
 * Shared parent whose loadAd is a no-op, so each IronSource ad type supplies its own load logic
 * after the super call.
 */
package app.ads.ironsource;

import android.content.Context;

import business.sdk.api.AdThirdListener;

import app.ads.unity.BaseAd;

/**
 * Base of the IronSource ads. Like BaseAd's init, its loadAd does nothing of its own; subclasses
 * extend it with super.loadAd.
 */
public abstract class IronSourceBaseAd extends BaseAd {

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener listener, boolean isDebug) {
    }
}
