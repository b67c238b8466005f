/*
 * Callbacks for one show request: success, close and reward carry a service code, and failure
 * carries a slot.
 */
package b.a.ac;

/**
 * What the game hears about one show request.
 */
public interface AdShowStatusListener {
    void onSuccess(String scene, int service);

    void onClose(String scene, int service);

    void onRewardedVideoCompleted(String scene, int service);

    void onFailure(String scene, int slot);
}
