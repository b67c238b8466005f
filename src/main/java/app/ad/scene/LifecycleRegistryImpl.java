/*
 * Attaches a single ActivityTracker to the application and detaches it again. The tracker is
 * created on the first register and then kept, so a later register reuses the same instance and
 * its one-time init state.
 */
package app.ad.scene;

import android.app.Application;

public class LifecycleRegistryImpl implements LifecycleRegistry {
    private ActivityTracker activityCallbacks;

    @Override
    public void register(Application app) {
        if (activityCallbacks == null) {
            activityCallbacks = new ActivityTracker();
        }
        //注册回调函数监听
        app.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public void unregister(Application app) {
        // Before any register, the tracker is null and this call does nothing.
        if (activityCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }
}
