/*
 * Reads a slot's stored config on every call and picks the entry to show, preferring entries whose
 * ad is already loaded.
 */
package app.ad.scene;

import com.zallalin.game.GameSdk;

import java.util.List;

/**
 * Chooses the entry of a slot's stored config that a scene shows.
 */
public class AdSceneRepository {
    private static volatile AdSceneRepository instance;

    public static AdSceneRepository getInstance() {
        if (instance == null) {
            synchronized (AdSceneRepository.class) {
                if (instance == null) {
                    instance = new AdSceneRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The best entry whose ad is ready; when none is, the best entry. Best is the highest
     * priority, then the larger weight. Null when the slot has no config.
     */
    public AdItem getAdItem(int slot) {
        // Parsed anew on each call, so a changed stored config takes effect at once.
        List<AdItem> items = SceneAdConfig.parse(ConfigStore.get(GameSdk.getInstance().getApplication(), slot));
        AdItem best = null;
        AdItem bestReady = null;
        for (AdItem item : items) {
            if (better(item, best)) {
                best = item;
            }
            if (item.getData() instanceof SceneAdConfig.SceneAdData
                    && AdCache.getInstance().get(((SceneAdConfig.SceneAdData) item.getData()).getControllerKey()) != null
                    && better(item, bestReady)) {
                bestReady = item;
            }
        }
        // Take entries A (priority 2, weight 5, not loaded) and B (priority 1, weight 9, loaded).
        // best is A but bestReady is B, so B is returned.
        return bestReady != null ? bestReady : best;
    }

    private static boolean better(AdItem item, AdItem than) {
        // Only a strictly better entry wins, so on equal priority and weight the earlier entry
        // stays.
        return than == null || item.getPriority() > than.getPriority()
                || (item.getPriority() == than.getPriority() && item.getWeight() > than.getWeight());
    }
}
