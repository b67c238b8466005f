/*
 * Base for an ad scene that, given a slot, looks up the slot's configuration, applies strategy
 * checks, fetches a ready ad and its controller, and reports the outcome to an
 * AdShowStatusListener. show records the trigger in every case and routes failures to
 * onShowFailed. On success it registers itself with the controller, and the controller's later ad
 * events arrive through the AdEventListener methods here. Those callbacks log, forward to the
 * listener and ask AdLoader to refresh; the four listed ad types are refreshed by unit id on close
 * instead of on show.
 */
package app.ad.scene;

import android.content.Context;
import android.text.TextUtils;

import b.a.ac.AdShowStatusListener;
import com.zallalin.game.GameSdk;

public abstract class BaseSceneWithListener implements AdEventListener, SceneNamed {

    private Context context;
    private AdShowStatusListener listener;

    public BaseSceneWithListener() {
        this.context = GameSdk.getInstance().getApplication().getApplicationContext();
    }

    /**
     * 发起广告展示请求，结果由listener回调。
     * 此方法不能保证一定有广告显示。必须通过listener的success来判定是否有广告展示。
     *
     * @param listener 广告事件监听
     * @param slot     广告插槽ID
     */
    public void show(AdShowStatusListener listener, int slot) {
        // The listener is kept for later callbacks and is replaced by each new call, so events
        // from an earlier show are reported to the newest listener.
        this.listener = listener;

        String errMsg = "";

        // The loop body runs once. Each failing check sets errMsg and breaks out, so the first
        // failure decides the message.
        do {
            AdItem item = AdSceneRepository.getInstance().getAdItem(slot);
            if (item == null) {
                errMsg = "strategy is null";
                break;
            }

            AdItem.AdItemData itemData = item.getData();
            // Missing or non-scene data is a failure the listener hears about.
            if (itemData == null || !(itemData instanceof SceneAdConfig.SceneAdData)) {
                errMsg = "strategy data is null";
                break;
            }

            SceneAdConfig.SceneAdData data = (SceneAdConfig.SceneAdData) itemData;

            //策略管控
            if (!checkStrategy(data, slot)) {
                errMsg = "strategy control is not pass";
                break;
            }

            AdShowController controller = AdControllerManager.getInstance().getController(data.getControllerKey());
            // The cached ad is looked up by the controller key, so the cache entry must be stored
            // with that key as its unit id.
            Ad ad = AdCache.getInstance().get(data.getControllerKey());

            if (controller == null || ad == null) {
                errMsg = "ad cache is null";
                break;
            }

            ad.setSlot(slot);
            ad.getParams().setSceneName(getSceneName());
            ad.getParams().setSceneKey(data.getSceneKey());
            ad.getParams().setWeight(String.valueOf(item.getWeight()));
            ad.getParams().setPriority(String.valueOf(item.getPriority()));
            ad.getParams().setLevel(String.valueOf(item.getData().getLevel()));

            controller.addListener(this);
            onAdShowing(ad);

            // An empty message marks success and skips onShowFailed below.
            errMsg = "";
            break;

        } while (true);

        AdDispatcher.recordTrigger(slot);

        if (!TextUtils.isEmpty(errMsg)) {
            onShowFailed(slot, errMsg);
        }
    }

    public boolean canShow(int slot) {
        return AdDispatcher.isSceneReady(slot, this);
    }

    public void onAdShowing(Ad ad) {
        Logger.log("ad is showing", getSceneName(), ad.getService(), ad.getType(), ad.getPosition(), ad.getUnitId());
    }

    // show success callback
    @Override
    public void onAdShown(Ad ad) {
        Logger.log("ad is show success", getSceneName(), ad.getService(), ad.getType(), ad.getPosition(), ad.getUnitId());
        if (getListener() != null) {
            getListener().onSuccess(getSceneName(), ad.getService());
        }
        AdDispatcher.recordLastShow(ad);
        // These four types refresh on close instead (see onAdClosed). All other types trigger a
        // general refresh as soon as they are shown.
        if (!ad.getType().equals("am_rvideo") &&
                !ad.getType().equals("unity_rvideo") &&
                !ad.getType().equals("iron_ins") &&
                !ad.getType().equals("iron_rvideo")) {
            AdLoader.getInstance().refresh();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Logger.log("ad is clicked", getSceneName(), ad.getService(), ad.getType(), ad.getPosition(), ad.getUnitId());
    }

    @Override
    public void onAdClosed(Ad ad) {
        Logger.log("ad is closed", getSceneName(), ad.getService(), ad.getType(), ad.getPosition(), ad.getUnitId());
        if (getListener() != null) {
            getListener().onClose(getSceneName(), ad.getService());
        }
        if (ad.getType().equals("am_rvideo") ||
                ad.getType().equals("unity_rvideo") ||
                ad.getType().equals("iron_ins") ||
                ad.getType().equals("iron_rvideo")) {
            AdLoader.getInstance().refresh(ad.getUnitId());
        }
    }

    @Override
    public void onRewardCompleted(Ad ad) {
        if (getListener() != null) {
            getListener().onRewardedVideoCompleted(getSceneName(), ad.getService());
        }
        Logger.log("rewarded video completed", getSceneName(), ad.getService(), ad.getType(), ad.getPosition(), ad.getUnitId());
    }

    /**
     * Subclasses can add conditions; the base only requires the scene data to be enabled.
     */
    public boolean checkStrategy(SceneAdConfig.SceneAdData data, int slot) {
        return data.isEnabled();
    }

    /**
     * A failure also asks for a general ad refresh before the listener is told.
     */
    public void onShowFailed(int slot, String errMsg) {
        Logger.log("ad can not show," + errMsg, getSceneName(), slot);
        AdLoader.getInstance().refresh();
        if (getListener() != null) {
            getListener().onFailure(getSceneName(), slot);
        }
    }

    public AdShowStatusListener getListener() {
        return listener;
    }
}
