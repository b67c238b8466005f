/*
 * A singleton that starts IronSource and Unity with the keys ServiceInitializer holds. Each
 * network first passes through started, which logs a warning event and skips the network when its
 * key is empty, or logs an info event before it is started. ServiceInitializer.init has to run
 * first, since the keys, the debug flag and the event logger all come from it.
 */
package app.ad.scene;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.ironsource.IronSourceManager;
import app.ads.unity.UnityManager;

/**
 * Starts the ad networks that have a key, with the keys ServiceInitializer keeps, and reports each
 * through its EventLogger.
 */
public class SdkInitializer {

    private static volatile SdkInitializer instance;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Both network managers are initialized with an Activity; a missing key for one network does
     * not stop the other from starting.
     */
    public void init(Activity activity) {
        ServiceInitializer services = ServiceInitializer.getInstance();
        if (started("ironsource", services.getIronSourceKey())) {
            IronSourceManager.getInstance().init(activity, services.getIronSourceKey(), services.isDebug());
        }
        if (started("unity", services.getUnityGameId())) {
            UnityManager.getInstance().init(activity, services.getUnityGameId(), services.isDebug());
        }
    }

    /**
     * Reports the network as starting when its key is set, else as missing its key.
     */
    private boolean started(String network, String key) {
        EventLogger logger = ServiceInitializer.getInstance().getEventLogger();
        // TextUtils.isEmpty treats null and "" alike, so an unset key is reported as missing
        // instead of being passed on.
        if (TextUtils.isEmpty(key)) {
            logger.onEventWarn("sdk_init", network, "key missing", "", "", "", "");
            return false;
        }
        logger.onEventInfo("sdk_init", network, "start", "", "", "", "");
        return true;
    }
}
