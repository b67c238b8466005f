// Stand-in for AdMob's AdRequest: one ad request, made by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    /** The load error given for a request with an empty ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {

        /** The stand-in serves every device the same ads, so a test device changes nothing. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
