/*
 * Wraps one SceneAdData and reaches its network through the controller that AdShowController's
 * constructor sets. create picks the subclass from the type's suffix, and getService reads the
 * network from the prefix before the first underscore. Full-screen kinds show through the adapter,
 * while banners and natives are rendered through getContextView. The showing scene fills slot and
 * Params, and AdShowController reads both back into its event reports.
 */
package app.ad.scene;

import android.view.ViewGroup;

import business.sdk.api.AdSize;
import business.sdk.api.IAdNativeView;
import business.sdk.api.IBatMobBanner;
import business.sdk.api.IBatMobInterstitial;
import business.sdk.api.IBatMobNative;
import business.sdk.api.IBatMobVideo;
import business.sdk.api.IThirdAd;

/**
 * One ad unit of a scene config, made by its controller. The kind, named by the type's suffix,
 * decides the subclass and so how AdLauncher shows it.
 */
public abstract class Ad {
    private final SceneAdConfig.SceneAdData data;
    private final Params params = new Params();
    /**
     * Set by AdShowController's constructor; getAdapter, isReady, getContextView, reportClosed and
     * showAd all need it set first.
     */
    private AdShowController controller;
    /**
     * Scene slot the ad is shown in, 0 until setSlot. Events report it as the position, and
     * AdDispatcher keys last-show times by it.
     */
    private int slot;

    Ad(SceneAdConfig.SceneAdData data) {
        this.data = data;
    }

    /**
     * Null for a type no adapter serves.
     */
    static Ad create(SceneAdConfig.SceneAdData data) {
        // Only the suffix is checked, so "fb_ins" still gives an Interstitial even though
        // AdShowController has no adapter for it; AdControllerManager then drops it.
        String type = data.getType();
        if (type.endsWith("_ins")) {
            return new Interstitial(data);
        } else if (type.endsWith("_rvideo")) {
            return new Video(data);
        } else if (type.endsWith("_banner")) {
            return new Banner(data);
        } else if (type.endsWith("_native") || type.endsWith("_nbanner")) {
            return new Native(data);
        }
        return null;
    }

    void setController(AdShowController controller) {
        this.controller = controller;
    }

    IThirdAd getAdapter() {
        return controller.getAdapter();
    }

    /**
     * The controller key doubles as the unit id that AdCache, AdShowController and
     * AdLoader.refresh(String) look units up by.
     */
    public String getUnitId() {
        return data.getControllerKey();
    }

    /**
     * The AdNetwork code of the type's prefix; 0 when the prefix names no network.
     */
    public int getService() {
        // With no underscore, indexOf gives -1, Math.max turns it into 0 and the prefix is empty,
        // so the result is 0. For "iron_rvideo" the prefix is "iron", giving IRONSOURCE's code.
        String network = getType().substring(0, Math.max(getType().indexOf('_'), 0));
        if (network.equals("am")) {
            return AdNetwork.ADMOB.getCode();
        } else if (network.equals("fb")) {
            return AdNetwork.FB.getCode();
        } else if (network.equals("iron")) {
            return AdNetwork.IRONSOURCE.getCode();
        } else if (network.equals("unity")) {
            return AdNetwork.UNITY.getCode();
        }
        return 0;
    }

    public String getType() {
        return data.getType();
    }

    public String getPlacementId() {
        return data.getPlacementId();
    }

    public int getShowTime() {
        return data.getShowTime();
    }

    /**
     * Returns the slot set by setSlot.
     */
    public int getPosition() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Asks the adapter, not AdCache, so the answer can differ from what AdDispatcher.isSceneReady
     * checks.
     */
    public boolean isReady() {
        return getAdapter().isValid();
    }

    /**
     * The rendered banner or native ad; null when it cannot be shown.
     */
    public ViewGroup getContextView(int type, IAdNativeView nativeView) {
        // The controller goes to the adapter as the listener for the rendered view's events.
        return getAdapter().getContextView(type, nativeView, controller);
    }

    /**
     * For the SDK's own activities and popups, which close an ad that its network does not.
     */
    public void reportClosed() {
        // Goes through the controller, so the close report and the scene listeners see the same
        // event as a close from the network.
        controller.onAdClosed();
    }

    SceneAdConfig.SceneAdData getData() {
        return data;
    }

    /**
     * What the scene that shows the ad adds to its event reports.
     */
    public static class Params {
        private String sceneName;
        private String sceneKey;
        private String weight;
        private String priority;
        private String level;

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setSceneKey(String sceneKey) {
            this.sceneKey = sceneKey;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getSceneKey() {
            return sceneKey;
        }

        public String getWeight() {
            return weight;
        }

        public String getPriority() {
            return priority;
        }

        public String getLevel() {
            return level;
        }
    }

    /**
     * An interstitial or video: its network shows it.
     */
    abstract static class FullScreen extends Ad {
        FullScreen(SceneAdConfig.SceneAdData data) {
            super(data);
        }

        /**
         * controller is private to Ad and not inherited, so a subclass reaches it through a cast
         * to Ad.
         */
        public void showAd() {
            getAdapter().showAd(((Ad) this).controller);
        }
    }

    static class Interstitial extends FullScreen implements IBatMobInterstitial {
        Interstitial(SceneAdConfig.SceneAdData data) {
            super(data);
        }
    }

    static class Video extends FullScreen implements IBatMobVideo {
        Video(SceneAdConfig.SceneAdData data) {
            super(data);
        }
    }

    static class Banner extends Ad implements IBatMobBanner {
        Banner(SceneAdConfig.SceneAdData data) {
            super(data);
        }

        /**
         * Null, for the network's own size, unless the config gives both sides.
         */
        @Override
        public AdSize getAdSize() {
            // Width 320 and height 50 give a 320x50 size; a 0 on either side gives null.
            return getData().getWidth() > 0 && getData().getHeight() > 0 ? new AdSize(getData().getWidth(), getData().getHeight()) : null;
        }
    }

    static class Native extends Ad implements IBatMobNative {
        Native(SceneAdConfig.SceneAdData data) {
            super(data);
        }

        @Override
        public int getNativeAdOptions() {
            return getData().getAdChoices();
        }
    }
}
