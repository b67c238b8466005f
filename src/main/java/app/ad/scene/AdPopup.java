/*
 * Shows a view as a floating window through the WindowManager and removes it again, optionally
 * with an animation and a timer. The Builder collects the view, a display duration and an
 * AdPopupAnimator hook. show adds the view and lets the hook adjust the layout params. On the
 * first pre-draw it runs the hook's enter animation, then reports onShown and, for a positive
 * duration, schedules hide on the main thread. The showing flag ties show and hide together: a
 * repeat show replaces the view, and hide only acts on a view that was added.
 */
package app.ad.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import business.sdk.api.BusinessThreadExecutorProxy;

public class AdPopup {

    public static class Builder {

        private View view;
        private long duration;
        private AdPopupAnimator callback;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(@NonNull View view) {
            this.view = view;
            return this;
        }

        /**
         * Zero or less means the popup stays until hide is called. The value only takes effect
         * when a callback is also set, since the timer is started only from the callback path.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCallback(AdPopupAnimator callback) {
            this.callback = callback;
            return this;
        }

        public AdPopup build() {
            return new AdPopup(this);
        }
    }

    private boolean showing = false;
    private Builder builder;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private AdPopup(Builder builder) {
        this.builder = builder;
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * show requires a view. The layout params are built lazily here on first use and then reused
     * by later shows.
     */
    private void validateContent() {
        if (builder.view == null) {
            throw new RuntimeException("content is null...");
        }
        initLayoutParams();
    }

    private void initLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * 显示浮窗
     */
    public void show() {
        validateContent();
        // A second show while still showing first takes the old view off the window, so addView is
        // not called for a view that is still attached.
        if (showing) {
            try {
                windowManager.removeView(builder.view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The type set in initLayoutParams is replaced on every show, before the callback runs, so
        // a callback may still set its own type.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        try {
            if (builder.callback != null) {
                builder.callback.configureLayoutParams(layoutParams);
            }
            windowManager.addView(builder.view, layoutParams);
            Logger.log("floatWindow display succuss");
            showing = true;
            if (builder.callback != null) {
                // The listener removes itself on its first call, so the enter animation starts
                // once, after the view has been laid out and has a size to animate.
                builder.view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        builder.view.getViewTreeObserver().removeOnPreDrawListener(this);
                        ObjectAnimator animator = builder.callback.createEnterAnimator(builder.view);
                        if (animator != null) {
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    builder.callback.onShown();
                                    if (builder.duration > 0) {
                                        scheduleHide(builder.duration);
                                    }
                                }
                            });
                            animator.start();
                        } else {
                            builder.callback.onShown();
                            if (builder.duration > 0) {
                                scheduleHide(builder.duration);
                            }
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // Failures while adding the view are reported through onFailed rather than thrown.
            Logger.log("floatWindow display failure");
            if (builder.callback != null) {
                builder.callback.onFailed();
            }
            e.printStackTrace();
        }
    }

    private void scheduleHide(long duration) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, duration);
    }

    /**
     * 移除浮窗
     */
    public void hide() {
        // Does nothing unless the popup is shown. removeViewImmediate takes the view off at once,
        // and onRemoved runs before the flag is cleared.
        try {
            if (isShown()) {
                windowManager.removeViewImmediate(builder.view);
                if (builder.callback != null) {
                    builder.callback.onRemoved();
                }
                showing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 浮窗是否已显示
     *
     * @return boolean
     */
    private boolean isShown() {
        return showing;
    }
}
