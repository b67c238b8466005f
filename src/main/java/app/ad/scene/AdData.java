/*
 * Parsed form of one item of the server's ad groups.
 */
package app.ad.scene;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Items of the server's ad groups (answer of /ads).
 */
public class AdData {

    public static class AdItem {
        private final String name;
        private final String iconUrl;
        private final String link;

        private AdItem(String name, String iconUrl, String link) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.link = link;
        }

        /**
         * {"name": ..., "icon_url": ..., "link": ...}; a missing field is empty.
         */
        public static AdItem parse(JSONObject json) {
            // optString gives an empty string for a missing key, so parse does not throw on
            // incomplete items, and isValid sorts them out.
            return new AdItem(json.optString("name"), json.optString("icon_url"), json.optString("link"));
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLink() {
            return link;
        }

        public boolean isValid() {
            // All three fields must be present; TextUtils.isEmpty also treats null as empty.
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(link);
        }
    }
}
