/*
 * Static, process-wide bookkeeping. Triggers go to the event logger, and last-show times stay in
 * memory keyed by slot. isSceneReady combines the scene's strategy with the load state of the unit
 * AdSceneRepository picks.
 */
package app.ad.scene;

import java.util.HashMap;
import java.util.Map;

/**
 * Records scene triggers and shows, and tells whether a scene has an ad to show.
 */
public class AdDispatcher {
    /**
     * Kept only in memory, so after a process restart every slot counts as never shown.
     */
    private static final Map<Integer, Long> lastShows = new HashMap<>();

    public static void recordTrigger(int slot) {
        ServiceInitializer.getInstance().getEventLogger().onEvent("ad", "trigger", String.valueOf(slot), "", "", "", "");
    }

    public static synchronized void recordLastShow(Ad ad) {
        // Keyed by the ad's position, which is the slot set on it.
        lastShows.put(ad.getPosition(), System.currentTimeMillis());
    }

    /**
     * 0 when the slot never showed an ad.
     */
    public static synchronized long getLastShow(int slot) {
        Long time = lastShows.get(slot);
        return time == null ? 0 : time;
    }

    public static boolean isSceneReady(int slot, BaseSceneWithListener scene) {
        AdItem item = AdSceneRepository.getInstance().getAdItem(slot);
        if (item == null || !(item.getData() instanceof SceneAdConfig.SceneAdData)) {
            return false;
        }
        SceneAdConfig.SceneAdData data = (SceneAdConfig.SceneAdData) item.getData();
        // All three must hold: the scene's strategy allows the entry, the unit has a controller,
        // and a loaded ad waits in AdCache.
        return scene.checkStrategy(data, slot)
                && AdControllerManager.getInstance().getController(data.getControllerKey()) != null
                && AdCache.getInstance().get(data.getControllerKey()) != null;
    }
}
