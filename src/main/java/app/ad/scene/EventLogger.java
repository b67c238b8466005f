/*
 * Callback shape for the SDK's own events, whose four levels and seven strings line up with
 * EventTracker's trackEvent, trackEventWarn, trackEventError and trackEventInfo.
 */
package app.ad.scene;

/**
 * Receives the SDK's own events at four levels, each with seven free-form strings.
 */
public interface EventLogger {
    void onEvent(String first, String second, String third, String fourth, String fifth, String sixth, String seventh);

    void onEventWarn(String first, String second, String third, String fourth, String fifth, String sixth, String seventh);

    void onEventError(String first, String second, String third, String fourth, String fifth, String sixth, String seventh);

    void onEventInfo(String first, String second, String third, String fourth, String fifth, String sixth, String seventh);
}
