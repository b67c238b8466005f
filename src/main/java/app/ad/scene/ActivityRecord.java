/*
 * Holds the class name, task name and package name of one started activity as ActivityMonitor
 * records it, set only through the constructor.
 */
package app.ad.scene;

public class ActivityRecord {


    private String className;
    private String taskName;
    private String packageName;

    public ActivityRecord(String className, String taskName, String packageName) {
        this.className = className;
        this.taskName = taskName;
        this.packageName = packageName;

    }

    public String getClassName() {
        return className;
    }

    public String getTaskName() {
        return taskName;
    }
}
