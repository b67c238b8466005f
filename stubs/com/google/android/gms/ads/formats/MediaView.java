// Stand-in for AdMob's native MediaView: a plain View.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }
}
