/*
 * Process-wide relay for push messages: every registered listener receives each message given to
 * onMessageReceived, in registration order. Listeners may be added at any time, even before init.
 * init only sets Logger.DEBUG.
 */
package app.ad.scene;

import android.app.Application;

import b.a.ac.FCMBaseServiceListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sets the SDK's debug logging and passes push messages from PushService to the game's
 * listeners. Listeners may be registered before init.
 */
public class AdManager {

    private static volatile AdManager instance;
    /**
     * Copy-on-write lets registration run while a message is being delivered; a listener added
     * during delivery receives only later messages. Adding the same listener twice makes it
     * receive each message twice.
     */
    private final List<FCMBaseServiceListener> listeners = new CopyOnWriteArrayList<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app, boolean debug) {
        Logger.DEBUG = debug;
    }

    public void registerListener(FCMBaseServiceListener listener) {
        listeners.add(listener);
    }

    public void onMessageReceived(Map<String, String> data) {
        for (FCMBaseServiceListener listener : listeners) {
            listener.onMessageReceived(data);
        }
    }
}
