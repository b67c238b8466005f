/*
 * Holds the rating guide texts, set once by parse and read through getters only, so an instance
 * doesn't change after parse returns. Callers pass the whole fetch answer and a service number,
 * and get null when that service has no config.
 */
package app.ad.scene;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rating guide's texts, from the first config of a guide service.
 */
public class GuideInfo {
    private String title;
    private String praiseGuide;
    private String praiseButton;
    private String feedbackGuide;
    private String feedbackButton;
    private String emailAddress;
    private boolean enabled;

    /**
     * The first entry of json's "service_&lt;service&gt;".configs; null when absent. A missing text
     * field is null, a missing "enabled" false.
     */
    public static GuideInfo parse(JSONObject json, int service) {
        // Each step tolerates absence, so a null json, a missing service key, a missing configs
        // array or an empty one all end in null; for service 12 the path is
        // json.service_12.configs[0].
        JSONObject serviceJson = json == null ? null : json.optJSONObject("service_" + service);
        JSONArray configs = serviceJson == null ? null : serviceJson.optJSONArray("configs");
        JSONObject config = configs == null ? null : configs.optJSONObject(0);
        if (config == null) {
            return null;
        }
        GuideInfo info = new GuideInfo();
        // Only the first config is read; any later entries are ignored.
        info.title = config.optString("title", null);
        info.praiseGuide = config.optString("praise_guide", null);
        info.praiseButton = config.optString("praise_button", null);
        info.feedbackGuide = config.optString("feedback_guide", null);
        info.feedbackButton = config.optString("feedback_button", null);
        info.emailAddress = config.optString("email_address", null);
        info.enabled = config.optBoolean("enabled");
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getPraiseGuide() {
        return praiseGuide;
    }

    public String getPraiseButton() {
        return praiseButton;
    }

    public String getFeedbackGuide() {
        return feedbackGuide;
    }

    public String getFeedbackButton() {
        return feedbackButton;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
