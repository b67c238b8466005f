// Stands in for the AppsFlyer attribution SDK's attribution request: posted by startTracking, it
// answers the conversion listener, and hands the deep link to a b_2 listener (AppsFlyerLib$4).
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class t implements Runnable {
    /** Told the deep-link attribution, or why there is none. */
    interface b_2 {
        void ˎ(Map<String, String> attribution);

        void ॱ(String error);
    }

    private final AppsFlyerLib lib;
    private final Context context;
    private final Map<String, String> conversion;
    private final Map<String, String> deepLink;

    t(AppsFlyerLib lib, Context context, Map<String, String> conversion, Map<String, String> deepLink) {
        this.lib = lib;
        this.context = context;
        this.conversion = conversion;
        this.deepLink = deepLink;
    }

    @Override
    public void run() {
        AppsFlyerConversionListener listener = AppsFlyerLib.ˋॱ;
        if (listener != null) {
            if (conversion != null) {
                // The listener gets a copy of the driver data, not a server reply as in the real
                // SDK, so changes it makes do not reach the map this request holds.
                listener.onInstallConversionDataLoaded(new HashMap<>(conversion));
            } else {
                listener.onInstallConversionFailure("no conversion data");
            }
        }
        b_2 deepLinkListener = new AppsFlyerLib$4(lib, new HashMap<String, String>(), new WeakReference<>(context));
        if (deepLink != null) {
            deepLinkListener.ˎ(new HashMap<>(deepLink));
        } else {
            deepLinkListener.ॱ("no deep link");
        }
    }
}
