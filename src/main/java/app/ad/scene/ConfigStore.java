/*
 * Persists one service's config as JSON text through PrefsHelper under config_service_<id>, such
 * as "config_service_5", and parses it back on read. ConfigRequest.fetch uses it to save server
 * answers and to answer from cache.
 */
package app.ad.scene;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last config each service answered, kept across restarts.
 */
public class ConfigStore {

    public static void save(Context context, int serviceId, JSONObject service) {
        PrefsHelper.put(context, key(serviceId), service.toString());
    }

    /**
     * Null when the service was never stored.
     */
    public static JSONObject get(Context context, int serviceId) {
        String json = (String) PrefsHelper.get(context, key(serviceId), null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Unparsable stored text counts as never stored, so the next cache fetch goes to the
            // network.
            return null;
        }
    }

    private static String key(int serviceId) {
        return "config_service_" + serviceId;
    }
}
