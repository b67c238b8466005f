/*
 * Describes a host layout to an ad adapter: the resource ids of its parts, the views that take
 * touches for a given type, a click listener, and setView, which takes a view and a type and
 * returns a view.
 */
package business.sdk.api;

import android.view.View;

import java.util.List;

/**
 * The layout a native or banner ad is rendered into: resource ids of its parts (0 when absent).
 */
public interface IAdNativeView {
    int getContextViewId();

    int getAdMobUnifiedViewId();

    int getAdMobUnifiedContainerId();

    int getMediaViewContainer();

    int getMainImageView();

    int getHeadlineView();

    int getBodyView();

    int getCallToActionView();

    int getIconView();

    int getAdChoice();

    List<Integer> getTouchView(int type);

    View.OnClickListener getOnClickListener();

    View setView(View view, int type);
}
