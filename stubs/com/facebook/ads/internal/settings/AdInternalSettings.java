// Stand-in for Facebook Audience Network's AdInternalSettings: the SDK-wide test mode switch.
package com.facebook.ads.internal.settings;

public class AdInternalSettings {

    /** The stand-in serves the same ads in test mode, so the switch changes nothing. */
    public static void setTestMode(boolean testMode) {
    }
}
