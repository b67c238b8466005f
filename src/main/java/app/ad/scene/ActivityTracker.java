/*
 * Receives the framework's activity lifecycle callbacks, does the SDK's own work for each one, and
 * then forwards it to ActivityMonitor. The first created activity seen while the application is
 * available starts AppsFlyer and SdkInitializer once. Each creation of the launcher activity
 * schedules frequency and ad config setup on the main thread, then starts tracking and reports an
 * app open. Session start and end events are tied to the started and stopped callbacks, gated by
 * ActivityMonitor's record state and the activity's task name.
 */
package app.ad.scene;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import business.sdk.api.BusinessThreadExecutorProxy;

import com.appsflyer.AppsFlyerLib;
import com.zallalin.game.GameSdk;
import com.zallalin.game.R;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once the one-time init has run and never cleared. If the application is null at
     * creation, init is deferred to a later created activity.
     */
    private boolean initialized;
    /**
     * Written at session start and sent as the start value of the matching session end event.
     */
    private long startTime;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (GameSdk.getInstance().getApplication() != null) {
            if (!initialized) {
                AppsFlyerManager.getInstance().init(GameSdk.getInstance().getApplication(), GameSdk.getInstance().getAdKeyConfig().getAppsFlyerKey());
                SdkInitializer.getInstance().init(activity);
                initialized = true;
                Logger.info("AppsFlyerManager init");
            }
            // Matches every creation of the launcher activity, not only the first, so a recreated
            // launcher activity repeats this block.
            if (activity.getClass().getName().equals(AppInfoUtil.getLauncherActivityName(activity, activity.getPackageName()))) {
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdFrequencyManager.getInstance().init(GameSdk.getInstance().getAdKeyConfig().getFrequencyConfig());
                        AdFrequencyManager.getInstance().start();
                        // 初始化广告信息
                        AdConfigLoader.getInstance().fetchConfig(GameSdk.getInstance().getApplication());
                    }
                });

                AppsFlyerLib.getInstance().startTracking(GameSdk.getInstance().getApplication());
                EventReporter.getInstance().reportClick(GameSdk.getInstance().getApplication(), ClickType.OPEN, "app_open");
                EventTracker.onAppOpen();
                Logger.info("AppsFlyerLib startTracking");
            }
        }
        ActivityMonitor.getInstance().dispatchCreated(activity, bundle);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ActivityMonitor.getInstance().dispatchSaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This runs before dispatchStarted, so the records checked do not yet include this
        // activity.
        if (ActivityMonitor.getInstance().isOnlyLauncherActivity() && null != AppInfoUtil.getTaskName(activity) && !AppInfoUtil.getTaskName(activity).equals(activity.getString(R.string.task_name))) {
            startTime = System.currentTimeMillis();
            EventTracker.onSessionStart();
        }
        ActivityMonitor.getInstance().dispatchStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityMonitor.getInstance().dispatchResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityMonitor.getInstance().dispatchPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The dispatch runs first, so this activity's record is already removed when the session
        // end condition is checked.
        ActivityMonitor.getInstance().dispatchStopped(activity);
        if (ActivityMonitor.getInstance().isOnlyLauncherActivity() && null != AppInfoUtil.getTaskName(activity) && !AppInfoUtil.getTaskName(activity).equals(activity.getString(R.string.task_name))) {
            EventTracker.onSessionEnd(String.valueOf(startTime), String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityMonitor.getInstance().dispatchDestroyed(activity);
    }
}
