/*
 * A lazily created singleton that maps each public ad call to a scene object, built on first use
 * and reused after. ActivityScene and the exit scene launch an ad activity from onAdShowing.
 * PopupScene subclasses instead put the ad's view in an AdPopup over the activity passed in. Such
 * a popup is hidden on request or when that activity is destroyed.
 */
package app.ad.scene;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import b.a.ac.AdShowStatusListener;
import b.a.ac.AlarmListener;
import business.sdk.api.IAdNativeView;

/**
 * The game's ad calls, each served by its scene. Scenes are made on first use, once GameSdk is
 * initialised.
 */
public class InterstitialAdManager {
    /**
     * A fixed slot passed to the banner scene's showOver instead of a caller-chosen scene id.
     */
    private static final int BANNER_SERVICE_ID = 180;
    private static volatile InterstitialAdManager instance;

    private BaseSceneWithListener transitionScene;
    private BaseSceneWithListener rewardedVideoScene;
    private BaseSceneWithListener treasureBoxScene;
    private BaseSceneWithListener exitScene;
    private PopupScene pauseScene;
    private PopupScene bannerScene;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    private InterstitialAdManager() {
        // Registered once, when the singleton is built; only the destroy callback acts, and the
        // rest are empty.
        ActivityMonitor.getInstance().addListener(new ActivityMonitor.ActivityListener() {
            @Override
            public void onActivityCreated(Activity act, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity act) {
            }

            @Override
            public void onActivityResumed(Activity act) {
            }

            @Override
            public void onActivityPaused(Activity act) {
            }

            @Override
            public void onActivityStopped(Activity act) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity act, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity act) {
                // A popup left over a destroyed activity is hidden, which also reports its ad
                // closed; an activity that only pauses keeps its popup.
                if (bannerScene != null && bannerScene.activity == act) {
                    hideBannerAd();
                }
                if (pauseScene != null && pauseScene.activity == act) {
                    hidePauseAd();
                }
            }
        });
    }

    /**
     * Each of these getters builds its ActivityScene once and never resets it, so canShow and show
     * for one name always reach the same object.
     */
    private BaseSceneWithListener transitionScene() {
        if (transitionScene == null) {
            transitionScene = new ActivityScene("transition");
        }
        return transitionScene;
    }

    private BaseSceneWithListener rewardedVideoScene() {
        if (rewardedVideoScene == null) {
            rewardedVideoScene = new ActivityScene("rewarded_video");
        }
        return rewardedVideoScene;
    }

    private BaseSceneWithListener treasureBoxScene() {
        if (treasureBoxScene == null) {
            treasureBoxScene = new ActivityScene("treasure_box");
        }
        return treasureBoxScene;
    }

    public void showTransitionsAd(AdShowStatusListener listener, int sceneId) {
        transitionScene().show(listener, sceneId);
    }

    public void showRewardedVideoAd(AdShowStatusListener listener, int sceneId) {
        rewardedVideoScene().show(listener, sceneId);
    }

    /**
     * Goes through rewardedVideoScene(), so asking about availability creates the scene if it
     * doesn't exist yet.
     */
    public boolean isRewardedVideoAvailable(int sceneId) {
        return rewardedVideoScene().canShow(sceneId);
    }

    public void showExitAd(AdShowStatusListener listener, int sceneId) {
        if (exitScene == null) {
            // Built on the first call; unlike ActivityScene, it launches ExitAdActivity and passes
            // no show time.
            exitScene = new BaseSceneWithListener() {
                @Override
                public String getSceneName() {
                    return "exit";
                }

                @Override
                public void onAdShowing(Ad ad) {
                    super.onAdShowing(ad);
                    AdLauncher.launchAdActivity(ad, ExitAdActivity.class);
                }
            };
        }
        exitScene.show(listener, sceneId);
    }

    public void showBannerAd(final int verticalGravity, final int horizontalGravity, final int offset, Activity activity) {
        if (bannerScene == null) {
            // Created on the first call; its override reads the scene's gravity and offset fields,
            // not this call's parameters, so later calls with other positions take effect.
            bannerScene = new PopupScene("banner") {
                @Override
                IAdNativeView getLayout(Ad ad) {
                    return null;
                }

                @Override
                public void configureLayoutParams(WindowManager.LayoutParams lp) {
                    lp.gravity = gravity;
                    lp.y = offset;
                }
            };
        }
        // Vertical and horizontal gravity are ORed, e.g. Gravity.BOTTOM (80) |
        // Gravity.CENTER_HORIZONTAL (1) = 81; both fields must be set before showOver, whose popup
        // reads them through configureLayoutParams.
        bannerScene.gravity = verticalGravity | horizontalGravity;
        bannerScene.offset = offset;
        bannerScene.showOver(activity, BANNER_SERVICE_ID);
    }

    public void hideBannerAd() {
        if (bannerScene != null) {
            bannerScene.hide();
        }
    }

    public void showPauseAd(int sceneId, Activity activity) {
        if (pauseScene == null) {
            // One close listener, made with the scene, goes to every layout it builds, so a close
            // tap hides whichever pause popup is current.
            final View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePauseAd();
                }
            };
            pauseScene = new PopupScene("pause") {
                @Override
                IAdNativeView getLayout(Ad ad) {
                    // Same choice as ExitAdActivity: the Facebook layout only for FB ads, the
                    // AdMob layout for all others.
                    return ad.getService() == AdNetwork.FB.getCode() ? new PauseFacebookLayout(close) : new PauseAdmobLayout(close);
                }
            };
        }
        pauseScene.showOver(activity, sceneId);
    }

    public void hidePauseAd() {
        if (pauseScene != null) {
            pauseScene.hide();
        }
    }

    public void initTreasureBox(AlarmListener listener, int... initSceneIdArray) {
        // Passes the scene object itself, so the frequency manager and showTreasureBox share one
        // instance.
        AdFrequencyManager.getInstance().registerTreasureBox(listener, initSceneIdArray, treasureBoxScene());
    }

    public void showTreasureBox(AdShowStatusListener listener, int sceneId) {
        treasureBoxScene().show(listener, sceneId);
    }

    public boolean isTreasureBoxAvailable(int sceneId) {
        return treasureBoxScene().canShow(sceneId);
    }

    /**
     * Interstitials and videos show themselves; banners and natives open NativeAdActivity.
     */
    private static class ActivityScene extends BaseSceneWithListener {
        private final String name;

        ActivityScene(String name) {
            this.name = name;
        }

        @Override
        public String getSceneName() {
            return name;
        }

        @Override
        public void onAdShowing(Ad ad) {
            super.onAdShowing(ad);
            AdLauncher.launchAdActivity(ad, ad.getShowTime(), NativeAdActivity.class);
        }
    }

    /**
     * Shows its ad's view in an AdPopup over an activity of the game.
     */
    private abstract static class PopupScene extends BaseSceneWithListener {
        private final String name;
        /**
         * Forwards the popup's layout-params hook to the scene, so subclasses such as the banner
         * scene can set gravity and y.
         */
        private final AdPopupAnimator animator = new AdPopupAnimator() {
            @Override
            public void configureLayoutParams(WindowManager.LayoutParams lp) {
                PopupScene.this.configureLayoutParams(lp);
            }
        };
        /**
         * The activity the next popup is built on; showOver sets it, and the destroy listener
         * compares against it.
         */
        Activity activity;
        int gravity;
        int offset;
        private AdPopup popup;
        /**
         * The ad whose popup is up, kept so that hide can report that ad closed.
         */
        private Ad shown;

        PopupScene(String name) {
            this.name = name;
        }

        @Override
        public String getSceneName() {
            return name;
        }

        abstract IAdNativeView getLayout(Ad ad);

        public void configureLayoutParams(WindowManager.LayoutParams lp) {
        }

        /**
         * showOver is the entry point for popup scenes, since show alone would build the popup on
         * whatever activity was stored last, or on null; no status listener is passed.
         */
        void showOver(Activity activity, int slot) {
            this.activity = activity;
            show(null, slot);
        }

        @Override
        public void onAdShowing(Ad ad) {
            super.onAdShowing(ad);
            ViewGroup view = ad.getContextView(0, getLayout(ad));
            // When the ad gives no view, the failure goes to onShowFailed and any popup already up
            // stays as it is.
            if (view == null) {
                onShowFailed(ad.getPosition(), "ad view is null");
                return;
            }
            // The previous popup is removed and its ad reported closed before the new one shows,
            // so each scene has at most one popup up.
            hide();
            shown = ad;
            popup = new AdPopup.Builder(activity).setView(view).setCallback(animator).build();
            popup.show();
        }

        void hide() {
            // Does nothing when no popup is up, so repeated hide calls are harmless; popup and
            // shown are always set and cleared together.
            if (popup != null) {
                popup.hide();
                popup = null;
                shown.reportClosed();
                shown = null;
            }
        }
    }
}
