/*
 * Install conversion data and app-open attribution arrive as string maps; each has a failure
 * callback that carries only an error message.
 */
package b.a.ac;

import java.util.Map;

/**
 * The game's attribution callbacks, passed on from AppsFlyer.
 */
public interface GameAdCallback {
    void onInstallConversionDataLoaded(Map<String, String> data);

    void onInstallConversionFailure(String error);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String error);
}
