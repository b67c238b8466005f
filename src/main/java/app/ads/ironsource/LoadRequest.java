/*
 * Immutable pair of a load callback and its placement, so the later ready or failed event can be
 * answered to the caller that asked for it.
 */
package app.ads.ironsource;

/**
 * One interstitial load waiting for IronSource's ready or failed callback.
 */
public class LoadRequest {

    private final InterstitialLoadCallback callback;
    private final String placementId;

    public LoadRequest(InterstitialLoadCallback callback, String placementId) {
        this.callback = callback;
        this.placementId = placementId;
    }

    public InterstitialLoadCallback getCallback() {
        return callback;
    }

    public String getPlacementId() {
        return placementId;
    }
}
