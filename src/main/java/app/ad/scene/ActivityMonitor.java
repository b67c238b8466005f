/*
 * Keeps a list of records for started activities and forwards each lifecycle event to registered
 * ActivityListener objects. ActivityTracker feeds the framework callbacks into the dispatch
 * methods. dispatchStarted appends a record unless that class is already on top, and
 * dispatchStopped removes the first record with a matching class name. Before each dispatch the
 * listeners are copied to an array under a lock, so a listener may add or remove listeners during
 * a callback without breaking the loop. getTopActivityName and isOnlyLauncherActivity read the
 * records.
 */
package app.ad.scene;

import android.app.Activity;
import android.os.Bundle;

import com.zallalin.game.GameSdk;
import com.zallalin.game.R;

import java.util.ArrayList;

public class ActivityMonitor {
    /**
     * Dispatch follows registration order. A listener added twice is called twice, and
     * removeListener drops only its first occurrence.
     */
    private final ArrayList<ActivityListener> listeners = new ArrayList<ActivityListener>();
    /**
     * Ordered from oldest to newest start, so the last element is treated as the top activity.
     */
    private ArrayList<ActivityRecord> activityRecords = new ArrayList<>();
    private static ActivityMonitor instance;

    private ActivityMonitor() {
    }

    public static ActivityMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityMonitor();
        }
        return instance;
    }

    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    public String getTopActivityName() {
        // Returns an empty string when no record is held, and dispatchStarted compares against
        // that value.
        return activityRecords.size() > 0 ? activityRecords.get(activityRecords.size() - 1).getClassName() : "";
    }

    /**
     * Returns true for an empty list. A record whose task name is null never makes it false.
     */
    public boolean isOnlyLauncherActivity() {
        for (int i = 0; i < activityRecords.size(); i++) {
            // For example, records with task names null and the task_name resource give true, and
            // a third record with any other non-null name gives false.
            if (activityRecords.get(i).getTaskName() != null && !activityRecords.get(i).getTaskName().equals(GameSdk.getInstance().getApplication().getString(R.string.task_name))) {
                return false;
            }
        }
        return true;
    }

    public void dispatchCreated(Activity activity, Bundle savedInstanceState) {
        Object[] list = snapshotListeners();
        if (list != null) {
            for (Object l : list) {
                ((ActivityListener) l).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    public void dispatchStarted(Activity activity) {
        String top = getTopActivityName();

        String name = activity.getComponentName().getClassName();
        // Starting the same class twice in a row without a stop leaves one record, not two.
        if (!name.equals(top)) {
            activityRecords.add(new ActivityRecord(name, AppInfoUtil.getTaskName(activity), activity.getPackageName()));
        }
        Object[] list = snapshotListeners();
        if (list != null) {
            for (Object l : list) {
                ((ActivityListener) l).onActivityStarted(activity);
            }
        }
    }

    public void dispatchResumed(Activity activity) {

        Object[] list = snapshotListeners();
        if (list != null) {
            for (Object l : list) {
                ((ActivityListener) l).onActivityResumed(activity);
            }
        }
    }

    public void dispatchPaused(Activity activity) {
        Object[] list = snapshotListeners();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                ((ActivityListener) list[i]).onActivityPaused(activity);
            }
        }
    }

    public void dispatchStopped(Activity activity) {
        // Removes the oldest matching record, which need not be the top one. The break right after
        // remove is required, because continuing a for-each over an ArrayList after removing from
        // it throws ConcurrentModificationException.
        for (ActivityRecord item : activityRecords) {
            if (item.getClassName() != null && item.getClassName().equals(
                    activity.getComponentName().getClassName())) {
                activityRecords.remove(item);
                break;
            }
        }
        Object[] list = snapshotListeners();
        if (list != null) {
            for (Object l : list) {
                ((ActivityListener) l).onActivityStopped(activity);
            }
        }
    }

    public void dispatchSaveInstanceState(Activity activity, Bundle outState) {
        Object[] list = snapshotListeners();
        if (list != null) {
            for (Object l : list) {
                ((ActivityListener) l).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    public void dispatchDestroyed(Activity activity) {
        Object[] list = snapshotListeners();
        if (list != null) {
            for (Object l : list) {
                ((ActivityListener) l).onActivityDestroyed(activity);
            }
        }
    }


    /**
     * Returns null rather than an empty array when no listener is registered, and each dispatch
     * method skips its loop on null.
     */
    private Object[] snapshotListeners() {
        synchronized (listeners) {
            return listeners.size() > 0 ? listeners.toArray() : null;
        }
    }

    /**
     * activity状态跟踪
     */
    public interface ActivityListener {
        public void onActivityCreated(Activity act, Bundle savedInstanceState);


        public void onActivityStarted(Activity act);

        public void onActivityResumed(Activity act);

        public void onActivityPaused(Activity act);

        public void onActivityStopped(Activity act);

        public void onActivitySaveInstanceState(Activity act, Bundle outState);

        public void onActivityDestroyed(Activity act);

    }

}
