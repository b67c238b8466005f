/*
 * Callback given to a t.b_2 source. On success, ˎ merges the received entries into the held map,
 * passes it as JSON under "deeplinkAttribution" to AppsFlyerLib.ˏ and then to access$8800. On
 * failure, ॱ does the JSON step and reports the message only when AppsFlyerLib.ˋॱ is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$4 implements t.b_2 {
    private WeakReference ˊ;
    private Map ˏ;
    private AppsFlyerLib ॱ;
    AppsFlyerLib$4(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.ॱ = lib;
        this.ˏ = map;
        this.ˊ = reference;
    }

    @Override
    public final void ˎ(Map<String, String> map) {
        // Writes into the map given at construction, so received values replace any with the same
        // key.
        for (String str : map.keySet()) {
            this.ˏ.put(str, map.get(str));
        }
        ˊ(this.ˏ);
        AppsFlyerLib.access$8800(this.ˏ);
    }

    @Override
    public final void ॱ(String str) {
        // When ˋॱ is null, the JSON step is skipped as well.
        if (AppsFlyerLib.ˋॱ != null) {
            ˊ(this.ˏ);
            AppsFlyerLib.ˋॱ.onAttributionFailure(str);
        }

    }

    private void ˊ(Map<String, String> attribution) {
        // When the referenced Context is gone, the JSON step is skipped, but ˎ still calls
        // access$8800.
        if (this.ˊ.get() != null) {
            String json = new JSONObject(attribution).toString();
            AppsFlyerLib.ˏ((Context) this.ˊ.get(), "deeplinkAttribution", json);
        }

    }
}
