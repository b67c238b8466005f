/*
 * Lets a caller say what size its banner ad should take.
 */
package business.sdk.api;

public interface IBatMobBanner {
    AdSize getAdSize();
}
