/*
 * Immutable holder that pairs an untyped network ad with its placement; callers cast getAd to the
 * network's own ad class before using it.
 */
package business.sdk.api;

/**
 * A loaded network ad with the placement it came from; fromCache is true when no new request was
 * made for it.
 */
public class BatMobAd {
    private final Object ad;
    private final String placementId;
    private final boolean fromCache;

    public BatMobAd(Object ad, String placementId, boolean fromCache) {
        this.ad = ad;
        this.placementId = placementId;
        this.fromCache = fromCache;
    }

    public Object getAd() {
        return ad;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
