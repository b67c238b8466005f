/*
 * Pause-screen counterpart built from a single layout. It supplies resource ids to AdLayoutBase,
 * including the ad choice container, and hooks the caller's listener to the close button.
 */
package app.ad.scene;

import android.support.annotation.NonNull;
import android.view.View;

import com.zallalin.game.R;

public class PauseFacebookLayout extends AdLayoutBase {

    /**
     * The same listener is attached to every view this layout sets up.
     */
    private final View.OnClickListener clickListener;

    public PauseFacebookLayout(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public int getContextViewId() {
        return R.layout.view_pause_facebook;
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

    @Override
    public int getAdChoice() {
        return R.id.native_ad_choice_container;
    }

    @Override
    public View setView(View view, int unifiedLayoutId) {
        // The handler is attached on every setView call. The view must contain btn_close;
        // otherwise findViewById yields null and this line throws.
        view.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        return super.setView(view, unifiedLayoutId);
    }
}
