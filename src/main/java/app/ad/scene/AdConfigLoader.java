package app.ad.scene;

import android.content.Context;

import com.zallalin.game.GameSdk;

import org.json.JSONObject;

public class AdConfigLoader {

    private static volatile AdConfigLoader instance;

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
            if (DebugFlags.enabled) {
                ex.printStackTrace();
            }
        }
        return instance;
    }

    public void fetchConfig(Context context) {
        if (GameSdk.getInstance().getAdKeyConfig().getConfigTypes() == null ||
                GameSdk.getInstance().getAdKeyConfig().getConfigTypes().length == 0) {
            return;
        }
        ConfigRequest request = new ConfigRequest(context,
                GameSdk.getInstance().getAdKeyConfig().getAppId(),
                GameSdk.getInstance().getAdKeyConfig().getAppKey());
        request.fetch(new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onError(ConfigError error) {
            }
        }, false, GameSdk.getInstance().getAdKeyConfig().getConfigTypes());
    }
}
