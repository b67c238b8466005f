/*
 * Holds one shared requester bound to the Context from the first getInstance call. Each
 * requestConfig call becomes a ConfigRequest fetch keyed by the SDK's app key and entrance id,
 * with the result going to the caller's callback.
 */
package app.ad.scene;

import android.content.Context;

import com.zallalin.game.GameSdk;

public class AdConfigRequester {
    public static AdConfigRequester instance;

    private Context context;

    private AdConfigRequester(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static AdConfigRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new AdConfigRequester(context);
                }
            }
        }
        return instance;
    }

    public void requestConfig(ConfigCallback callback, int... types) {
        ConfigRequest request = new ConfigRequest(context,
                GameSdk.getInstance().getAdKeyConfig().getAppKey(),
                GameSdk.getInstance().getAdKeyConfig().getEntranceId());
        request.fetch(callback, false, types);
    }
}
