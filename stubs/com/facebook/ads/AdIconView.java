// Stand-in for Facebook Audience Network's AdIconView: a plain View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }
}
