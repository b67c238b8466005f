/*
 * Stateless facade over the ad scene singletons. Transition, rewarded, exit, pause and banner ads
 * and the treasure box go to InterstitialAdManager, and the app guide calls go to GuideOverlay.
 * Each method makes one call and passes its arguments through unchanged, so the results,
 * availability answers and listener callbacks come from those managers.
 */
package b.a.ac;

import android.app.Activity;

import app.ad.scene.GuideOverlay;
import app.ad.scene.InterstitialAdManager;

public class GameAdapter {

    private static volatile GameAdapter instance;


    /**
     * Lazy double-checked singleton; the class has no instance fields, so the instance only serves
     * as the call target.
     */
    public static GameAdapter getInstance() {

        if (instance == null) {
            synchronized (GameAdapter.class) {
                if (instance == null) {
                    instance = new GameAdapter();
                }
            }
        }

        return instance;
    }


    public void showTransitionsAd(AdShowStatusListener listener, int sceneId) {
        InterstitialAdManager.getInstance().showTransitionsAd(listener, sceneId);
    }


    public void showRewardedVideoAd(AdShowStatusListener listener, int sceneId) {
        InterstitialAdManager.getInstance().showRewardedVideoAd(listener, sceneId);
    }


    public void showExitAd(AdShowStatusListener listener, int sceneId) {
        InterstitialAdManager.getInstance().showExitAd(listener, sceneId);
    }

    public void showBannerAd(int verticalGravity, int horizontalGravity, int offset, Activity activity) {
        InterstitialAdManager.getInstance().showBannerAd(verticalGravity, horizontalGravity, offset, activity);
    }

    public void hideBannerAd() {
        InterstitialAdManager.getInstance().hideBannerAd();
    }

    public void showPauseAd(int sceneId, Activity activity) {
        InterstitialAdManager.getInstance().showPauseAd(sceneId, activity);
    }

    public void hidePauseAd() {
        InterstitialAdManager.getInstance().hidePauseAd();
    }


    /**
     * The scene ids are varargs, so a call with none passes an empty array to the manager, not
     * null.
     */
    public void initTreasureBox(AlarmListener listener, int... initSceneIdArray) {
        // init list
        InterstitialAdManager.getInstance().initTreasureBox(listener, initSceneIdArray);
    }


    public void showTreasureBox(AdShowStatusListener listener, int sceneId) {
        // show treasure box ad
        InterstitialAdManager.getInstance().showTreasureBox(listener, sceneId);

    }


    public boolean isTreasureBoxAvailable(int sceneId) {
        // Query if treasure box ad is available
        return InterstitialAdManager.getInstance().isTreasureBoxAvailable(sceneId);
    }

    public boolean isRewardedVideoAvailable(int sceneId) {
        return InterstitialAdManager.getInstance().isRewardedVideoAvailable(sceneId);
    }


    /**
     * These overloads differ only in argument type. Float width and height go to showScaled and
     * int ones go to show, so a call with 0.5f picks the scaled path and a call with 300 picks the
     * sized one.
     */
    public void showAppGuide(Activity activity, float width, float height) {
        GuideOverlay.getInstance().showScaled(activity, width, height);
    }

    public void showAppGuide(Activity activity, int width, int height) {
        GuideOverlay.getInstance().show(activity, width, height);
    }

    public void hideAppGuide() {
        GuideOverlay.getInstance().dismiss();
    }


    /**
     * Returns whatever GuideOverlay.getSize gives; the float counterpart below returns getScale,
     * so the two arrays come from separate overlay calls.
     */
    public int[] getAppGuideSizePx() {
        return GuideOverlay.getInstance().getSize();
    }


    public float[] getAppGuideSizePercent() {
        return GuideOverlay.getInstance().getScale();
    }


}
