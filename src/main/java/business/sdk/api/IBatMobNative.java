/*
 * Carries the AdChoices placement that a native ad request asks for.
 */
package business.sdk.api;

public interface IBatMobNative {
    /**
     * 0 to 3 put AdChoices in a corner; any other value keeps the network's default.
     */
    int getNativeAdOptions();
}
