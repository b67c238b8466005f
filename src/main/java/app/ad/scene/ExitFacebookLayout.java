/*
 * Maps the exit scene's Facebook native ad parts to fixed resource ids from R.
 */
package app.ad.scene;

import android.support.annotation.NonNull;

import com.zallalin.game.R;

/**
 * Exit-scene Facebook layout. It returns the same ids and layout file as OpenFacebookLayout.
 */
public class ExitFacebookLayout extends AdLayoutBase {

    @Override
    @NonNull
    public int getContextViewId() {
        // A layout resource rather than a view id; the other getters name views inside this
        // layout.
        return R.layout.activity_open_facebook;
    }

    @Override
    public int getMediaViewContainer() {
        return R.id.native_ad_media_container;
    }

    @Override
    public int getMainImageView() {
        // 0 is never a valid resource id, so no main image view is named.
        return 0;
    }

    @Override
    public int getHeadlineView() {
        return R.id.native_ad_title;
    }

    @Override
    public int getBodyView() {
        return R.id.native_ad_body;
    }

    @Override
    public int getCallToActionView() {
        return R.id.native_ad_call_to_action;
    }

    @Override
    public int getIconView() {
        return R.id.native_ad_icon;
    }

    @Override
    public int getAdChoice() {
        // The view the ad choices element goes into.
        return R.id.native_ad_choice_container;
    }
}
