/*
 * A single callback that receives a scene id.
 */
package b.a.ac;

public interface AlarmListener {
    void onAlarm(int sceneId);
}
