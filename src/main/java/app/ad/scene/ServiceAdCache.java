/*
 * Parks ads in the shared MemoryStore, keyed by unit id and service, so another component can pick
 * them up. take removes the entry as it returns it, so each parked ad can be claimed once and a
 * second take returns null.
 */
package app.ad.scene;

import android.support.annotation.NonNull;

/**
 * 缓存
 */
public class ServiceAdCache {
    private static volatile ServiceAdCache instance = null;

    public static ServiceAdCache getInstance() {
        if (instance == null) {
            synchronized (ServiceAdCache.class) {
                if (instance == null) {
                    instance = new ServiceAdCache();
                }
            }
        }
        return instance;
    }

    public void put(@NonNull Ad ad) {
        String key = buildKey(ad.getUnitId(), ad.getService());
        MemoryStore.getInstance().put(key, ad);
    }

    public Ad take(@NonNull String unitId, @NonNull int service) {
        String key = buildKey(unitId, service);
        return (Ad) MemoryStore.getInstance().remove(key);
    }

    private String buildKey(String unitId, int service) {
        // For unit id u1 and service 3 the key is batAd_u1_3.
        return String.format("batAd_%s_%s", unitId, service);
    }

    public void remove(@NonNull String unitId, @NonNull int service) {
        String key = buildKey(unitId, service);
        MemoryStore.getInstance().remove(key);
    }
}
