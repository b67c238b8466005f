package business.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import app.ad.scene.TaskExecutor;

/**
 * Main-thread posting and the one thread pool that runs the SDK's background work.
 */
public class BusinessThreadExecutorProxy {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TaskExecutor POOL = TaskExecutor.create("business", 2, 4, 30, TimeUnit.SECONDS, false, null);

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
