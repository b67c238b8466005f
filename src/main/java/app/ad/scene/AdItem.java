/*
 * Pairs an entry's data with the weight and priority that AdSceneRepository compares to choose
 * between entries.
 */
package app.ad.scene;

/**
 * One entry of a scene's config, with the weight and priority that choose between entries.
 */
public class AdItem {
    private final AdItemData data;
    private final int weight;
    private final int priority;

    public AdItem(AdItemData data, int weight, int priority) {
        this.data = data;
        this.weight = weight;
        this.priority = priority;
    }

    public AdItemData getData() {
        return data;
    }

    public int getWeight() {
        return weight;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Base of entry data; callers check with instanceof for SceneAdConfig.SceneAdData, the kind
     * that names an ad unit.
     */
    public static class AdItemData {
        private final int level;

        public AdItemData(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
