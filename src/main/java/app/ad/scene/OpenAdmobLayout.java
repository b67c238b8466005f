/*
 * Supplies the same set of ids as the exit-screen layout, but points at the opening-screen parent
 * and child layouts. The main image view is given as 0.
 */
package app.ad.scene;

import android.support.annotation.NonNull;
import android.view.View;

import com.zallalin.game.R;

public class OpenAdmobLayout extends AdLayoutBase {

    @Override
    @NonNull
    public int getContextViewId() {
        return R.layout.activity_open_admob_parent;
    }

    @Override
    public int getAdMobUnifiedViewId() {
        return R.layout.activity_open_admob_child;
    }

    @Override
    public int getAdMobUnifiedContainerId() {
        return R.id.native_ad_unified;
    }

    @Override
    public int getMediaViewContainer() {
        return R.id.native_ad_media_container;
    }

    @Override
    public int getMainImageView() {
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

    /**
     * Adds nothing to the base behaviour. The pause layouts use this same override to attach their
     * close button.
     */
    @Override
    public View setView(View view, int unifiedLayoutId) {
        return super.setView(view, unifiedLayoutId);
    }
}
