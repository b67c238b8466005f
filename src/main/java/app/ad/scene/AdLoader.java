/*
 * Loads ad units and asks the server for guide ads. init stores the request identity and asks
 * AdConfigRequester for the configs of the game's service ids; on success, refresh walks each id's
 * stored config and loads every enabled unit through its shared controller. loadAds runs its
 * request on the thread pool and hands the parsed groups to the listener on the main thread.
 * appKey, token and deviceId are set only by init and stay null before it.
 */
package app.ad.scene;

import android.content.Context;

import business.sdk.api.BusinessThreadExecutorProxy;

import com.zallalin.game.GameSdk;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Loads the ad units that the game's stored scene configs name, and the app guide's ads.
 */
public class AdLoader {
    private static volatile AdLoader instance;
    /**
     * Passed to every adapter load as its debug flag.
     */
    private boolean debug;
    private String appKey;
    private String token;
    private String deviceId;

    public interface AdLoadListener {
        void onLoaded(ArrayList<AdGroup> adGroups);
    }

    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Fetches the configs of the game's service ids, then loads their units.
     */
    public void init(String appKey, int entranceId, String token, String deviceId) {
        this.appKey = appKey;
        this.token = token;
        this.deviceId = deviceId;
        int[] serviceIds = GameSdk.getInstance().getAdKeyConfig().getServiceIds();
        // With no service ids nothing is requested, but the identity fields above are already
        // stored for loadAds.
        if (serviceIds == null || serviceIds.length == 0) {
            return;
        }
        AdConfigRequester.getInstance(GameSdk.getInstance().getApplication()).requestConfig(new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                refresh();
            }

            @Override
            public void onError(ConfigError error) {
                // A failure is only logged; no retry is made here.
                Logger.log("ad config failed: " + error.getCode() + " " + error.getMessage());
            }
        }, serviceIds);
    }

    /**
     * Loads every unit that a stored config of the game's service ids names.
     */
    public void refresh() {
        int[] serviceIds = GameSdk.getInstance().getAdKeyConfig().getServiceIds();
        if (serviceIds == null) {
            return;
        }
        for (int serviceId : serviceIds) {
            for (AdItem item : SceneAdConfig.parse(ConfigStore.get(GameSdk.getInstance().getApplication(), serviceId))) {
                // Only entries that name an ad unit and are enabled are loaded. getOrCreate reuses
                // one controller per key, and load skips units that are loading or cached, so
                // calling refresh again starts no duplicate loads.
                if (item.getData() instanceof SceneAdConfig.SceneAdData && ((SceneAdConfig.SceneAdData) item.getData()).isEnabled()) {
                    AdShowController controller = AdControllerManager.getInstance().getOrCreate((SceneAdConfig.SceneAdData) item.getData());
                    if (controller != null) {
                        controller.load();
                    }
                }
            }
        }
    }

    /**
     * Reloads one unit by its controller key; a key that refresh never created has no controller,
     * and nothing happens.
     */
    public void refresh(String unitId) {
        AdShowController controller = AdControllerManager.getInstance().getController(unitId);
        if (controller != null) {
            controller.load();
        }
    }

    /**
     * Asks the server for the ad groups of a position; answers on the main thread, with an empty
     * list when the request fails.
     */
    public void loadAds(final AdLoadListener listener, final int position) {
        final Context context = GameSdk.getInstance().getApplication();
        BusinessThreadExecutorProxy.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Starts empty, so a failed request or parse still answers with an empty list.
                ArrayList<AdGroup> groups = new ArrayList<>();
                try {
                    // The request runs on the thread pool, not the main thread. Any exception,
                    // including a malformed JSON answer, falls into the catch.
                    groups = AdGroup.parse(new JSONObject(ConfigRequest.request(context, "GET", "ads?" + ConfigRequest.query("app_key", appKey,
                            "token", token, "device_id", deviceId, "position", String.valueOf(position)), null)));
                } catch (Exception e) {
                    Logger.log("ads of position " + position + " failed: " + e.getMessage());
                }
                final ArrayList<AdGroup> answer = groups;
                // The listener always runs on the main thread, exactly once per call.
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(answer);
                    }
                });
            }
        });
    }
}
