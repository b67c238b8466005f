/*
 * Once started, a main-thread tick runs every period. On each tick the listener is alarmed for
 * every treasure-box scene id whose scene allows a show and whose last show is at least one period
 * ago. init sets the period and registerTreasureBox the targets. start must come after init,
 * because with a period of 0 it returns without starting.
 */
package app.ad.scene;

import b.a.ac.AlarmListener;
import business.sdk.api.BusinessThreadExecutorProxy;

/**
 * A repeating main-thread tick that alarms the game when a treasure box can be shown again.
 */
public class AdFrequencyManager {
    private static volatile AdFrequencyManager instance;
    private long periodMillis;
    private boolean started;
    private AlarmListener alarmListener;
    private int[] treasureBoxIds;
    private BaseSceneWithListener treasureBoxScene;

    public static AdFrequencyManager getInstance() {
        if (instance == null) {
            synchronized (AdFrequencyManager.class) {
                if (instance == null) {
                    instance = new AdFrequencyManager();
                }
            }
        }
        return instance;
    }

    public void init(int frequencySeconds) {
        // Multiplied as a long so that large second counts cannot overflow int; 60 gives 60000.
        periodMillis = frequencySeconds * 1000L;
    }

    /**
     * Starts the tick once; later calls do nothing.
     */
    public void start() {
        if (started || periodMillis <= 0) {
            return;
        }
        started = true;
        // The runnable posts itself again after each tick, so the ticks go on for the life of the
        // process; the first runs one period after start.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                tick();
                BusinessThreadExecutorProxy.runOnMainThread(this, periodMillis);
            }
        }, periodMillis);
    }

    public void registerTreasureBox(AlarmListener listener, int[] sceneIds, BaseSceneWithListener scene) {
        this.alarmListener = listener;
        this.treasureBoxIds = sceneIds;
        this.treasureBoxScene = scene;
    }

    private void tick() {
        // Ticks before registerTreasureBox do nothing, but the loop keeps running.
        if (alarmListener == null || treasureBoxIds == null) {
            return;
        }
        for (int sceneId : treasureBoxIds) {
            // With a period of 60000 ms and a last show 45000 ms ago, no alarm fires. An id never
            // shown has a last show of 0, so it passes as soon as canShow allows.
            if (treasureBoxScene.canShow(sceneId) && System.currentTimeMillis() - AdDispatcher.getLastShow(sceneId) >= periodMillis) {
                alarmListener.onAlarm(sceneId);
            }
        }
    }
}
