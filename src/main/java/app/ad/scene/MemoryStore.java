/*
 * A process-wide map from string keys to objects, shared by the ad caches. Every read and write is
 * done while holding one lock, so calls from different threads do not interleave inside the
 * HashMap.
 */
package app.ad.scene;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class MemoryStore {

    private static volatile MemoryStore instance = null;
    private Object lock = new Object();
    private Map<String, Object> store = new HashMap<>();

    public static MemoryStore getInstance() {
        if (instance == null) {
            synchronized (MemoryStore.class) {
                if (instance == null) {
                    instance = new MemoryStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a missing key. Because put refuses null values, a null result always means
     * the key is absent.
     */
    public Object get(@NonNull String key) {
        if (key == null)
            throw new NullPointerException("key == null");
        synchronized (lock) {
            return store.containsKey(key) ? store.get(key) : null;
        }
    }

    public void put(@NonNull String key, @NonNull Object object) {
        if (key == null || object == null)
            throw new NullPointerException("key == null || object == null");
        synchronized (lock) {
            store.put(key, object);
        }
    }

    /**
     * Returns the removed object, or null when the key had no entry.
     */
    public Object remove(@NonNull String key) {
        if (key == null)
            throw new NullPointerException("key == null");
        synchronized (lock) {
            return store.remove(key);
        }
    }
}
