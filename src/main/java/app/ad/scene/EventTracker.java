/*
 * Every public call builds a DeferredEvent and hands it to send. send either queues the event in
 * pending or reports it at once, depending on whether init has set application. pending and
 * application are only touched under the class lock, so no event can be queued after init has
 * drained the list. Until init runs, events only pile up in memory.
 */
package app.ad.scene;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the SDK's tracking calls into events for EventReporter. Events made before init are held
 * and sent at init.
 */
public class EventTracker {

    private static boolean debug;
    private static Application application;
    private static final List<DeferredEvent> pending = new ArrayList<>();

    private EventTracker() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * EventReporter adds the app key and device id itself; the token is handed to
     * ServiceInitializer first, so the held events sent here already carry it.
     */
    public static void init(Application app, String appKey, String token, String deviceId) {
        ServiceInitializer.getInstance().setPushToken(token);
        List<DeferredEvent> held;
        synchronized (EventTracker.class) {
            // application is set in the same locked step that empties pending, so send reports
            // directly from here on; events sent from other threads meanwhile may reach
            // EventReporter before the held ones.
            application = app;
            held = new ArrayList<>(pending);
            pending.clear();
        }
        // Runs outside the lock, since each report only queues a pool task.
        for (DeferredEvent event : held) {
            EventReporter.getInstance().report(app, event);
        }
    }

    public static void trackEvent(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        // Sets only a level and the seven args, with no event name, e.g.
        // {"level":"event","args":[seven strings]}.
        send(builder().setLevel("event").setArgs(first, second, third, fourth, fifth, sixth, seventh));
    }

    public static void trackEventWarn(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        send(builder().setLevel("warn").setArgs(first, second, third, fourth, fifth, sixth, seventh));
    }

    public static void trackEventError(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        send(builder().setLevel("error").setArgs(first, second, third, fourth, fifth, sixth, seventh));
    }

    public static void trackEventInfo(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        send(builder().setLevel("info").setArgs(first, second, third, fourth, fifth, sixth, seventh));
    }

    /**
     * Sends the game's A/B test tag.
     */
    public static void sendMessage(String tag) {
        send(builder().setEventName("ab_test").setData(tag));
    }

    public static void onAppOpen() {
        send(builder().setEventName("app_open"));
    }

    public static void onSessionStart() {
        send(builder().setEventName("session_start"));
    }

    /**
     * start and end are the session's times in milliseconds.
     */
    public static void onSessionEnd(String start, String end) {
        send(builder().setEventName("session_end").setArgs(start, end));
    }

    private static DeferredEvent.Builder builder() {
        // application is still null before init, which the Builder accepts because it ignores its
        // context.
        return new DeferredEvent.Builder(application);
    }

    private static void send(DeferredEvent.Builder builder) {
        DeferredEvent event = builder.build();
        // The log happens before the init check, so queued events are logged as well.
        if (debug) {
            Logger.log("event " + event.toJson());
        }
        Application app;
        synchronized (EventTracker.class) {
            app = application;
            if (app == null) {
                pending.add(event);
                return;
            }
        }
        EventReporter.getInstance().report(app, event);
    }
}
