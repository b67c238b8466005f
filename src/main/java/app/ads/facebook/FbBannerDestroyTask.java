/*
 * A Runnable that destroys the owner's native banner ad, if one is held, and clears the field so a
 * second run does nothing.
 */
package app.ads.facebook;

final class FbBannerDestroyTask implements Runnable {

    private final FacebookNativeBannerAd owner;

    FbBannerDestroyTask(FacebookNativeBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.nativeBannerAd != null) {
            owner.nativeBannerAd.destroy();
            owner.nativeBannerAd = null;
        }
    }
}
