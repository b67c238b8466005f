/*
 * Holds the purchases and the listener for one server check. verify sends each purchase's original
 * JSON and signature, plus the package name, through ConfigRequest, then maps the index list in
 * the reply back to purchases.
 */
package app.ad.scene;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchases to check with the server, and who hears the result.
 */
public class PurchaseVerifyRequest {
    private final PurchaseVerifyListener listener;
    private final List<Purchase> purchases;

    public PurchaseVerifyRequest(PurchaseVerifyListener listener, List<Purchase> purchases) {
        this.listener = listener;
        this.purchases = purchases;
    }

    public PurchaseVerifyListener getListener() {
        return listener;
    }

    /**
     * Posts the purchases to the server's /verify and returns the ones it finds valid. Blocks, so
     * call it off the main thread.
     */
    public List<Purchase> verify(Context context) throws IOException, JSONException {
        JSONArray posted = new JSONArray();
        for (Purchase purchase : purchases) {
            posted.put(new JSONObject()
                    .put("original_json", purchase.getOriginalJson())
                    .put("signature", purchase.getSignature()));
        }
        JSONObject body = new JSONObject()
                .put("package_name", context.getPackageName())
                .put("purchases", posted);
        // The reply must be a JSON object with a "valid" array of positions; a missing key or a
        // non-JSON reply throws JSONException.
        JSONArray validIndices = new JSONObject(ConfigRequest.request(context, "POST", "verify", body.toString()))
                .getJSONArray("valid");
        List<Purchase> valid = new ArrayList<>();
        for (int i = 0; i < validIndices.length(); i++) {
            // Indices follow the order in which purchases were posted, e.g. a reply of [0, 2] for
            // three purchases returns the first and third; an index outside the list throws, which
            // the executor turns into a failure.
            valid.add(purchases.get(validIndices.getInt(i)));
        }
        return valid;
    }
}
