/*
 * Defines how the activity lifecycle tracking is attached to and detached from an Application.
 */
package app.ad.scene;

import android.app.Application;

public interface LifecycleRegistry {
    /**
     * 注册activity变化
     */
    public void register(Application app);

    /**
     * 删除activity 监听
     */
    public void unregister(Application app);
}
