/*
 * Keeps loaded ads in the shared MemoryStore, one entry per unit id, and hands them out only when
 * they report ready. Every method turns the unit id into a store key with buildKey, so put, get,
 * getAsync and remove must agree on that format. getAsync does the same lookup as get, but on the
 * main thread, and passes the ad or null to the callback.
 */
package app.ad.scene;

import android.support.annotation.NonNull;

import business.sdk.api.BusinessThreadExecutorProxy;

/**
 * 缓存
 */
public class AdCache {

    public interface LoadCallback {
        void onLoaded(Ad ad);
    }

    private static volatile AdCache instance = null;

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public void put(@NonNull Ad ad) {
        String key = buildKey(ad.getUnitId());
        MemoryStore.getInstance().put(key, ad);
    }

    /**
     * Returns null both when nothing is stored and when the stored ad is not ready. A stored ad
     * that is not ready stays in the store.
     */
    public Ad get(@NonNull String unitId) {
        String key = buildKey(unitId);
        Ad ad = (Ad) MemoryStore.getInstance().get(key);
        if (ad != null && ad.isReady()) {
            return ad;
        }
        return null;
    }

    public void getAsync(@NonNull final String unitId, @NonNull final LoadCallback callback) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String key = buildKey(unitId);
                Ad ad = (Ad) MemoryStore.getInstance().get(key);
                if (ad != null && ad.isReady()) {
                    callback.onLoaded(ad);
                } else {
                    callback.onLoaded(null);
                }
            }
        });
    }

    public void remove(@NonNull String unitId) {
        String key = buildKey(unitId);
        MemoryStore.getInstance().remove(key);
    }

    private String buildKey(String unitId) {
        return String.format("batAd_%s", unitId);
    }
}
