/*
 * A Runnable that destroys the owner's native ad, if one is held, and then nulls the field so
 * repeat runs do nothing.
 */
package app.ads.facebook;

final class FbNativeDestroyTask implements Runnable {

    private final FacebookNativeAd owner;

    FbNativeDestroyTask(FacebookNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
            owner.nativeAd = null;
        }
    }
}
