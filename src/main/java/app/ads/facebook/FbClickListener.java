/*
 * Passes a tap on any view it is set on to the call-to-action view, so the network records the
 * click, and then to the schema's own listener with the tapped view.
 */
package app.ads.facebook;

import android.view.View;

import business.sdk.api.IAdNativeView;

/**
 * Set on a touch view: a click there clicks the call-to-action view, then the schema's own click
 * listener, as NativeAdAdapter does for its touch views.
 */
class FbClickListener implements View.OnClickListener {

    private final View callToAction;
    private final IAdNativeView viewSchema;

    FbClickListener(View callToAction, IAdNativeView viewSchema) {
        this.callToAction = callToAction;
        this.viewSchema = viewSchema;
    }

    @Override
    public void onClick(View v) {
        // With no call-to-action view the tap is dropped, and the schema's listener is not called
        // either.
        if (callToAction != null) {
            callToAction.performClick();
            if (viewSchema.getOnClickListener() != null) {
                viewSchema.getOnClickListener().onClick(v);
            }
        }
    }
}
