/*
 * Lazily creates one process-wide LifecycleRegistryImpl, using double-checked locking on a
 * volatile field. Every caller receives that same instance.
 */
package app.ad.scene;

public class LifecycleRegistryHolder {
    private static volatile LifecycleRegistry registry;

    private LifecycleRegistryHolder() {

    }

    public static LifecycleRegistry getRegistry() {
        if (registry == null) {
            synchronized (LifecycleRegistryHolder.class) {
                if (registry == null) {
                    registry = new LifecycleRegistryImpl();
                }
            }
        }
        return registry;
    }
}
