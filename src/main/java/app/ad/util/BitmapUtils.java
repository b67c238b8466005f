/*
 * Loads a remote image into an ImageView in two steps: the download, decoding and scaling run on
 * the shared pool, and only the final view update is posted to the main thread, which keeps the
 * bitmap work off the UI thread and the view access on it.
 */
package app.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.ad.scene.ConfigRequest;
import app.ad.scene.Logger;
import business.sdk.api.BusinessThreadExecutorProxy;

public class BitmapUtils {

    /**
     * Downloads url on the thread pool, scales it to width x height and sets it on view on the
     * main thread. Failures are only logged.
     */
    public static void setNetworkUrlImage(Context context, final String url, final ImageView view, final int width, final int height) {
        BusinessThreadExecutorProxy.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = ConfigRequest.send(url, "GET", null);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // decodeByteArray returns null for bytes that are not an image; that case is
                    // logged and the view keeps what it showed.
                    if (bitmap == null) {
                        Logger.log("image decode failed: " + url);
                        return;
                    }
                    // Scales to exactly width by height with filtering and without keeping the
                    // aspect ratio, e.g. a 400x200 image set to 100x100 is squashed.
                    final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(scaled);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, whether from the download or the decoding, ends here, so the
                    // caller is never told of a failure.
                    Logger.log("image load failed: " + url + " " + e);
                }
            }
        });
    }
}
