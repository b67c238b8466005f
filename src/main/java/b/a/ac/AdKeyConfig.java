/*
 * Holds the keys and settings an app passes to the SDK at init: ad network and attribution keys,
 * an entrance id, an ad frequency in seconds, and two service id arrays. An instance can only be
 * created through Builder, whose setters write straight into one object that build returns and the
 * getters read back. Fields never set stay null, except appKey, appsFlyerKey, entranceId and
 * frequencyConfig, which have defaults.
 */
package b.a.ac;

public class AdKeyConfig {
    /**
     * Starts as the empty string, so getAppKey returns null only if setAppKey was given null.
     */
    private String appKey = "";
    private String appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";//default
    private int entranceId = 1;//default
    private String displayIoKey;
    private String unityGameId;
    private String tcashKey;
    private String vungleKey;
    private String ironSourceKey;
    /**
     * Stays 60 unless setFrequencyConfig is called; no range check is made, so zero or negative
     * values pass through unchanged.
     */
    private int frequencyConfig = 60;//default, seconds
    private String ucaName;


    /**
     * Both arrays stay null until set, and the getters return the stored array itself, so a caller
     * that changes it changes the config.
     */
    private int[] serviceIds;
    private int[] purchaseServiceIds;

    /**
     * Private so that Builder is the only way to get an instance.
     */
    private AdKeyConfig() {

    }


    public String getAppsFlyerKey() {
        return appsFlyerKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getEntranceId() {
        return entranceId;
    }

    public String getDisPlayIoKey() {
        return displayIoKey;
    }

    public String getUnityGameId() {
        return unityGameId;
    }

    public String getTcashKey() {
        return tcashKey;
    }

    public String getVungleKey() {
        return vungleKey;
    }

    public String getIronSourceKey() {
        return ironSourceKey;
    }

    public int getFrequencyConfig() {
        return frequencyConfig;
    }

    public String getUcaName() {
        return ucaName;
    }


    public int[] getServiceIds() {
        return serviceIds;
    }

    public int[] getPurchaseServiceIds() {
        return purchaseServiceIds;
    }

    public static class Builder {

        /**
         * Created together with the builder; every setter mutates this one object and build
         * returns it without copying, so a setter called after build changes the config already
         * handed out, and two build calls return the same instance.
         */
        private AdKeyConfig config = new AdKeyConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setEntranceId(int entranceId) {
            config.entranceId = entranceId;
            return this;
        }

        public Builder setDisPlayIoKey(String displayIoKey) {
            config.displayIoKey = displayIoKey;
            return this;
        }

        public Builder setUnityGameId(String unityGameId) {
            config.unityGameId = unityGameId;
            return this;
        }

        public Builder setTcashKey(String tcashKey) {
            config.tcashKey = tcashKey;
            return this;
        }

        public Builder setVungleKey(String vungleKey) {
            config.vungleKey = vungleKey;
            return this;
        }

        public Builder setIronSourceKey(String ironSourceKey) {
            config.ironSourceKey = ironSourceKey;
            return this;
        }

        public Builder setFrequencyConfig(int frequencyConfig) {
            config.frequencyConfig = frequencyConfig;
            return this;
        }

        public Builder setUcaName(String ucaName) {
            config.ucaName = ucaName;
            return this;
        }

        public Builder setAppsFlyerKey(String appsFlyerKey) {
            config.appsFlyerKey = appsFlyerKey;
            return this;
        }

        /**
         * Varargs keep the array as passed; calling with no arguments stores an empty array, not
         * null.
         */
        public Builder setServiceIds(int... serviceIds) {
            config.serviceIds = serviceIds;
            return this;
        }

        public Builder setPurchaseServiceIds(int... purchaseServiceIds) {
            config.purchaseServiceIds = purchaseServiceIds;
            return this;
        }

        public AdKeyConfig build() {
            return config;
        }

    }
}
