// Stand-in for Facebook Audience Network's MediaView: a plain View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }
}
