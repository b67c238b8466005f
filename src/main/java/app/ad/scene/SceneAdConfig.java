/*
 * Turns a service's "configs" JSON array into AdItems, each with a weight and a priority. Entries
 * with a controller_key get a SceneAdData holding their scene settings, and the others get only a
 * level. Missing fields fall back to the JSON opt defaults, so absent keys never make parsing
 * throw.
 */
package app.ad.scene;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a service's configs into AdItems. Only an entry with a controller_key names an ad unit.
 */
public class SceneAdConfig {

    /**
     * An empty list for a null service or one without configs.
     */
    public static List<AdItem> parse(JSONObject service) {
        List<AdItem> items = new ArrayList<>();
        JSONArray configs = service == null ? null : service.optJSONArray("configs");
        // The null check sits in the loop condition, so a missing array simply means no
        // iterations.
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject entry = configs.optJSONObject(i);
            // Elements that aren't objects, such as a bare number, are skipped instead of failing
            // the whole list.
            if (entry == null) {
                continue;
            }
            AdItem.AdItemData data = entry.has("controller_key") ? new SceneAdData(entry) : new AdItem.AdItemData(entry.optInt("level"));
            // A missing weight or priority becomes 0.
            items.add(new AdItem(data, entry.optInt("weight"), entry.optInt("priority")));
        }
        return items;
    }

    /**
     * Scene settings of one ad unit, read once in the constructor and unchanged afterwards.
     */
    public static class SceneAdData extends AdItem.AdItemData {
        private final String controllerKey;
        private final String sceneKey;
        private final boolean enabled;
        private final String type;
        private final String placementId;
        private final int showTime;
        private final int width;
        private final int height;
        private final int adChoices;

        SceneAdData(JSONObject entry) {
            super(entry.optInt("level"));
            // optString gives an empty string for a missing key, so these string fields are not
            // null for absent keys.
            controllerKey = entry.optString("controller_key");
            sceneKey = entry.optString("scene_key");
            enabled = entry.optBoolean("enabled");
            type = entry.optString("type");
            placementId = entry.optString("placement_id");
            // Missing numbers default to 0, and a missing enabled reads as false, so an entry
            // without it is disabled.
            showTime = entry.optInt("show_time");
            width = entry.optInt("width");
            height = entry.optInt("height");
            // -1 marks ad_choices as unset, which keeps it apart from a configured 0.
            adChoices = entry.optInt("ad_choices", -1);
        }

        public String getControllerKey() {
            return controllerKey;
        }

        public String getSceneKey() {
            return sceneKey;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getType() {
            return type;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getShowTime() {
            return showTime;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getAdChoices() {
            return adChoices;
        }
    }
}
