/*
 * Parses one position's /ads answer into groups of items, keeping the server's order.
 */
package app.ad.scene;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of items of a position, as the server's /ads answers it.
 */
public class AdGroup {
    private final List<AdData.AdItem> items = new ArrayList<>();

    public List<AdData.AdItem> getItems() {
        return items;
    }

    /**
     * {"groups": [{"items": [...]}, ...]} to groups in order; entries that are not objects are
     * skipped, and no "groups" gives an empty list.
     */
    public static ArrayList<AdGroup> parse(JSONObject answer) {
        ArrayList<AdGroup> groups = new ArrayList<>();
        JSONArray array = answer.optJSONArray("groups");
        // The null check sits in the loop condition, so a missing or non-array "groups" just ends
        // the loop.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject groupJson = array.optJSONObject(i);
            if (groupJson == null) {
                continue;
            }
            AdGroup group = new AdGroup();
            JSONArray itemsJson = groupJson.optJSONArray("items");
            for (int j = 0; itemsJson != null && j < itemsJson.length(); j++) {
                JSONObject itemJson = itemsJson.optJSONObject(j);
                // Non-object items are skipped. Parsed items are kept even when incomplete, so
                // callers must check AdItem.isValid.
                if (itemJson != null) {
                    group.items.add(AdData.AdItem.parse(itemJson));
                }
            }
            // A group without an "items" array is still added, just empty.
            groups.add(group);
        }
        return groups;
    }
}
