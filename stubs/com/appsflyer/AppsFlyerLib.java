// Stands in for the AppsFlyer attribution SDK: keeps the conversion listener and, on startTracking,
// answers it on the main looper with the attribution that the driver call setAttribution gave.
// No nested or anonymous classes here: src/main's AppsFlyerLib$4 takes that class name.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /** The conversion listener given to init. */
    static AppsFlyerConversionListener ˋॱ;
    private static Map<String, String> conversionData;
    private static Map<String, String> deepLinkData;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** Nothing is collected by this stand-in, so the setting has no effect. */
    public void setCollectIMEI(boolean collect) {
    }

    /**
     * Only the listener is kept; the dev key and context are ignored, and nothing is returned for
     * chaining, unlike the SDK, which returns itself and uses the key to identify the app.
     */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        ˋॱ = listener;
    }

    /** Nothing is sent by this stand-in, so the id is not kept. */
    public void setAndroidIdData(String androidId) {
    }

    /**
     * Driver call for tests and the example: the attribution later startTracking calls answer
     * with. A null conversion map answers onInstallConversionFailure, a null deep-link map
     * onAttributionFailure.
     */
    public static synchronized void setAttribution(Map<String, String> conversion, Map<String, String> deepLink) {
        conversionData = conversion == null ? null : new HashMap<>(conversion);
        deepLinkData = deepLink == null ? null : new HashMap<>(deepLink);
    }

    public void startTracking(Application application) {
        synchronized (AppsFlyerLib.class) {
            // The maps are read under the same lock that setAttribution takes, so a later
            // setAttribution does not change an answer already posted; the real SDK answers from
            // its servers instead.
            new Handler(Looper.getMainLooper()).post(new t(this, application, conversionData, deepLinkData));
        }
    }

    static void access$8800(Map<String, String> attribution) {
        if (ˋॱ != null) {
            ˋॱ.onAppOpenAttribution(attribution);
        }
    }

    /** Saves a value in the SDK's SharedPreferences file. */
    static void ˏ(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
