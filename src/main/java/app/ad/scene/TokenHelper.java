/*
 * Reads the Firebase Instance ID token on BusinessThreadExecutorProxy's thread pool, then posts
 * the result to the main thread, so the callback always runs on the main thread.
 */
package app.ad.scene;

import android.content.Context;

import business.sdk.api.BusinessThreadExecutorProxy;

import com.google.firebase.iid.FirebaseInstanceId;

public class TokenHelper {

    private TokenHelper() {
    }

    /**
     * Reads the push token on the pool and answers on the main thread.
     */
    public static void fetchToken(Context context, final Callback callback) {
        BusinessThreadExecutorProxy.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // This may be null when no token has been generated yet, and the null is passed to
                // the callback as it is.
                final String token = FirebaseInstanceId.getInstance().getToken();
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onToken(token);
                    }
                });
            }
        });
    }

    /**
     * Receives the token, which may be null.
     */
    public interface Callback {
        void onToken(String token);
    }
}
