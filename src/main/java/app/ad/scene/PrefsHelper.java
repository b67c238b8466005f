/*
 * A typed wrapper over one private SharedPreferences file: the runtime type of the default (for
 * get) or of the value (for put) selects the Boolean, Integer, Long or String accessor, and
 * anything else is stored as text.
 */
package app.ad.scene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file. A value is stored and read by the type of the value given.
 */
public class PrefsHelper {
    private static final String FILE = "game_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The caller casts the result back to the default's type; a default of any other class, such
     * as a Float, reaches the String cast and throws ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other objects are stored through String.valueOf, e.g. 2.5f becomes "2.5"; a null
            // value is passed as null, which the editor treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, while the in-memory value is visible to get at
        // once.
        editor.apply();
    }
}
