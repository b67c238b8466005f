/*
 * A process-wide lazy singleton that saves and reads one media source string through PrefsHelper,
 * under a single key in the SDK's shared preferences file.
 */
package app.ad.scene;

import android.content.Context;

/**
 * The attribution media source, kept in the SDK's preferences so every later event carries it.
 */
public class MediaSourceStore {

    private static final String KEY = "media_source";
    private static volatile MediaSourceStore instance;
    private final Context context;

    private MediaSourceStore(Context context) {
        this.context = context;
    }

    public static MediaSourceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaSourceStore.class) {
                if (instance == null) {
                    // Keeping only the application context stops a passed Activity from being held
                    // by the singleton; the first caller's context is used for good and later ones
                    // are ignored.
                    instance = new MediaSourceStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void save(String mediaSource) {
        PrefsHelper.put(context, KEY, mediaSource);
    }

    /**
     * Empty until a media source is saved.
     */
    public String get() {
        // The String default makes PrefsHelper take its string branch.
        return (String) PrefsHelper.get(context, KEY, "");
    }
}
