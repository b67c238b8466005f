/*
 * Enumerates ad networks, each paired with a fixed integer code returned by getCode.
 */
package app.ad.scene;

public enum AdNetwork {
    ADMOB(1), MOPUB(2), FB(3), BATMOBI(4), APPLOVIN(5), IRONSOURCE(6), UNITY(7),DSP(8),TCASH(9);

    int code;

    AdNetwork(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
