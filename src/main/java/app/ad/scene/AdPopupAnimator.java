/*
 * Optional hooks for AdPopup. Every method has an empty default, and the default null enter
 * animator makes the popup report shown immediately.
 */
package app.ad.scene;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

public abstract class AdPopupAnimator {

    public ObjectAnimator createEnterAnimator(View view) {
        return null;
    }

    public void configureLayoutParams(WindowManager.LayoutParams lp) {

    }

    public void onRemoved() {

    }

    public void onFailed() {

    }

    public void onShown() {

    }
}
