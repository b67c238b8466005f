package app.ad.scene;

import org.json.JSONObject;

/**
 * Receives the outcome of ConfigRequest.fetch: exactly one method runs per fetch, posted through
 * runOnMainThread.
 */
public interface ConfigCallback {
    void onSuccess(JSONObject json);

    void onError(ConfigError error);
}
