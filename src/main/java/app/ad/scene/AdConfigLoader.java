/*
 * Keeps one lazily created loader that fetches ad config for the service ids listed in the SDK's
 * ad key config. The request is built from the same config's app key and entrance id. getInstance
 * must supply the loader before fetchConfig is called, and the fetch result goes to an inline
 * ConfigCallback.
 */
package app.ad.scene;

import android.content.Context;

import com.zallalin.game.GameSdk;

import org.json.JSONObject;

public class AdConfigLoader {

    private static volatile AdConfigLoader instance;

    /**
     * Double-checked creation: the volatile field lets the second null check see a fully built
     * instance. Any exception is printed only when Logger.DEBUG is on, and the method then returns
     * whatever instance holds.
     */
    public static AdConfigLoader getInstance() {
        try {
            if (instance == null) {
                synchronized (AppsFlyerManager.class) {
                    if (instance == null) {
                        instance = new AdConfigLoader();
                    }
                }
            }
        } catch (java.lang.Exception ex) {
            if (Logger.DEBUG) {
                ex.printStackTrace();
            }
        }
        return instance;
    }

    public void fetchConfig(Context context) {
        // No request is made when the service id array is null or empty.
        if (GameSdk.getInstance().getAdKeyConfig().getServiceIds() == null ||
                GameSdk.getInstance().getAdKeyConfig().getServiceIds().length == 0) {
            return;
        }
        ConfigRequest request = new ConfigRequest(context,
                GameSdk.getInstance().getAdKeyConfig().getAppKey(),
                GameSdk.getInstance().getAdKeyConfig().getEntranceId());
        // The false flag and the service id array are passed straight through to
        // ConfigRequest.fetch.
        request.fetch(new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(ConfigError error) {
            }
        }, false, GameSdk.getInstance().getAdKeyConfig().getServiceIds());
    }
}
