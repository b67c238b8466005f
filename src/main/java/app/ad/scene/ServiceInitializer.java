/*
 * A process-wide singleton filled in one go by init and then read through getters. Nothing is
 * validated, so each value is exactly what the caller passed, and before init every getter returns
 * null or false. Only the push token changes later, through setPushToken.
 */
package app.ad.scene;

import android.app.Application;

/**
 * Keeps the keys handed to GameSdk init for SdkInitializer and the ad engine, and the latest push
 * token that event reports carry. DisplayIO, TCash and Vungle have no adapter: their keys are
 * only kept.
 */
public class ServiceInitializer {

    private static volatile ServiceInitializer instance;

    private Application application;
    private String appKey;
    private String displayIoKey;
    private String tcashKey;
    private String unityGameId;
    private String vungleKey;
    private String ironSourceKey;
    private boolean debug;
    private boolean testMode;
    private EventLogger eventLogger;
    /**
     * Volatile because PushService may write the token on a different thread from the ones that
     * read it.
     */
    private volatile String pushToken;

    private ServiceInitializer() {
    }

    public static ServiceInitializer getInstance() {
        if (instance == null) {
            synchronized (ServiceInitializer.class) {
                if (instance == null) {
                    instance = new ServiceInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again overwrites every value, the event logger included, with the new
     * arguments.
     */
    public void init(Application app, String appKey, String displayIoKey, String tcashKey, String unityGameId, String vungleKey,
                     String ironSourceKey, boolean debug, boolean testMode, EventLogger eventLogger) {
        this.application = app;
        this.appKey = appKey;
        this.displayIoKey = displayIoKey;
        this.tcashKey = tcashKey;
        this.unityGameId = unityGameId;
        this.vungleKey = vungleKey;
        this.ironSourceKey = ironSourceKey;
        this.debug = debug;
        this.testMode = testMode;
        this.eventLogger = eventLogger;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUnityGameId() {
        return unityGameId;
    }

    public String getIronSourceKey() {
        return ironSourceKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public String getPushToken() {
        return pushToken;
    }

    /**
     * A newer token replaces the old one; no earlier token is kept.
     */
    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
