/*
 * An AsyncTask that runs the blocking server check of a PurchaseVerifyRequest on a background
 * thread, then calls the request's listener on the main thread with either the valid purchases or
 * a failure message.
 */
package app.ad.scene;

import android.content.Context;
import android.os.AsyncTask;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Runs a PurchaseVerifyRequest in the background and answers its listener on the main thread.
 */
public class PurchaseVerifyExecutor extends AsyncTask<Void, Void, List<Purchase>> {
    private final Context context;
    private final PurchaseVerifyRequest request;
    /**
     * This message is used when the check succeeds but finds nothing valid; doInBackground
     * replaces it when the check throws.
     */
    private String error = "no valid purchase";

    public PurchaseVerifyExecutor(Context context, PurchaseVerifyRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    protected List<Purchase> doInBackground(Void... params) {
        try {
            return request.verify(context);
        } catch (Exception e) {
            error = "purchase verify failed: " + e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Purchase> valid) {
        // A null result (the check threw) and an empty one both count as failure, so onVerified
        // always gets at least one purchase.
        if (valid == null || valid.isEmpty()) {
            request.getListener().onVerifyFailed(error);
        } else {
            request.getListener().onVerified(valid);
        }
    }
}
