/*
 * Wraps a JSONObject filled by the nested Builder, one key per setter, and exposes it through
 * toJson. The built event shares the builder's object, so setters called after build still change
 * it. EventReporter also writes its app and device fields into this same object.
 */
package app.ad.scene;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * One event as the JSON object EventReporter sends; EventReporter adds the app and device fields.
 */
public class DeferredEvent {

    private final JSONObject json;

    private DeferredEvent(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        // Returns the live object, not a copy, so anything put into it changes the event.
        return json;
    }

    public static class Builder {

        private final JSONObject json = new JSONObject();

        /**
         * The event holds plain values only, so it can be built before init, when no context
         * exists yet; the context is not kept.
         */
        public Builder(Context context) {
        }

        public Builder setEventName(String eventName) {
            return put("event_name", eventName);
        }

        public Builder setFrom(int from) {
            return put("from", from);
        }

        public Builder setSceneId(int sceneId) {
            return put("scene_id", sceneId);
        }

        public Builder setData(String data) {
            return put("data", data);
        }

        public Builder setLevel(String level) {
            return put("level", level);
        }

        public Builder setArgs(String... args) {
            return put("args", new JSONArray(Arrays.asList(args)));
        }

        private Builder put(String key, Object value) {
            try {
                // org.json's put with a null value removes the key, so setEventName(null) leaves
                // no event_name at all rather than a null one.
                json.put(key, value);
            } catch (JSONException e) {
                // Only a non-finite number is refused, and no setter takes one.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public DeferredEvent build() {
            return new DeferredEvent(json);
        }
    }
}
