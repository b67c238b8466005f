package app.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        Logger.log("image decode failed: " + url);
                        return;
                    }
                    final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(scaled);
                        }
                    });
                } catch (Exception e) {
                    Logger.log("image load failed: " + url + " " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
