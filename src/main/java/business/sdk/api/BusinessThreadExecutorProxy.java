/*
 * Gives SDK code two places to run work: the main thread, through one Handler on the main looper,
 * and one shared TaskExecutor. Both are static fields built when the class first loads, so every
 * caller shares one main-thread queue and one pool.
 */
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
    /**
     * TaskExecutor queues 16 tasks, then adds threads up to the maximum; beyond that a task waits
     * for its monitor, which drains one every 1.5 s. Start-up reports a burst of ad events, so the
     * maximum leaves room for them.
     */
    private static final TaskExecutor POOL = TaskExecutor.create("business", 4, 16, 30, TimeUnit.SECONDS, false, null);

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * The delay counts from the moment of posting, and the runnable still runs on the main thread.
     */
    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
