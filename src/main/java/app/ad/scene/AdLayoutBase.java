/*
 * Gives a native layout whose view ids all default to 0, meaning no such view. Touch views default
 * to an empty list, there is no click listener, and setView returns the view unchanged. A subclass
 * must supply the context view id and overrides only the parts its layout has.
 */
package app.ad.scene;

import android.view.View;

import business.sdk.api.IAdNativeView;

import java.util.Collections;
import java.util.List;

/**
 * A layout names only the parts it has; every other id is 0.
 */
public abstract class AdLayoutBase implements IAdNativeView {

    @Override
    public abstract int getContextViewId();

    @Override
    public int getAdMobUnifiedViewId() {
        return 0;
    }

    @Override
    public int getAdMobUnifiedContainerId() {
        return 0;
    }

    @Override
    public int getMediaViewContainer() {
        return 0;
    }

    @Override
    public int getMainImageView() {
        return 0;
    }

    @Override
    public int getHeadlineView() {
        return 0;
    }

    @Override
    public int getBodyView() {
        return 0;
    }

    @Override
    public int getCallToActionView() {
        return 0;
    }

    @Override
    public int getIconView() {
        return 0;
    }

    @Override
    public int getAdChoice() {
        return 0;
    }

    @Override
    public List<Integer> getTouchView(int type) {
        // An immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    @Override
    public View setView(View view, int type) {
        return view;
    }
}
