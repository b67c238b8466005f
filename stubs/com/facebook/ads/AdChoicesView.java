// Stand-in for Facebook Audience Network's AdChoicesView: a plain View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    /**
     * The ad and the expandable flag are ignored and nothing is drawn, unlike the SDK, which shows
     * the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
