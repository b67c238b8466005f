/*
 * Keeps at most one AdShowController per controller key for the whole process, so repeated loads
 * of a key reuse one controller and its listeners.
 */
package app.ad.scene;

import java.util.HashMap;
import java.util.Map;

/**
 * One controller per ad unit, keyed by the unit's controller key.
 */
public class AdControllerManager {
    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
     */
    private static volatile AdControllerManager instance;
    private final Map<String, AdShowController> controllers = new HashMap<>();

    public static AdControllerManager getInstance() {
        if (instance == null) {
            synchronized (AdControllerManager.class) {
                if (instance == null) {
                    instance = new AdControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when no unit of that key was loaded.
     */
    public synchronized AdShowController getController(String controllerKey) {
        return controllers.get(controllerKey);
    }

    /**
     * Null for a type no adapter serves.
     */
    synchronized AdShowController getOrCreate(SceneAdConfig.SceneAdData data) {
        // The first call for a key decides; later calls return the stored controller even if the
        // data passed differ.
        AdShowController controller = controllers.get(data.getControllerKey());
        if (controller == null) {
            Ad ad = Ad.create(data);
            controller = ad == null ? null : new AdShowController(ad);
            // A type whose suffix Ad.create knows but for which createAdapter has no case, such as
            // "fb_ins", is not stored, so each call for it builds again and returns null.
            if (controller != null && controller.getAdapter() != null) {
                controllers.put(data.getControllerKey(), controller);
            } else {
                controller = null;
            }
        }
        return controller;
    }
}
