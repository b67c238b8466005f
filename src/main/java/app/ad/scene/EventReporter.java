/*
 * A lazily created singleton whose report queues one pool task per event. The task fills in the
 * shared fields when it runs and POSTs the JSON through ConfigRequest.request.
 */
package app.ad.scene;

import android.content.Context;

import business.sdk.api.BusinessThreadExecutorProxy;

import org.json.JSONObject;

/**
 * Sends events to the server's "event" endpoint on the pool, each with the app key, device id,
 * saved media source and latest push token. A failed send is logged and dropped.
 */
public class EventReporter {

    private static volatile EventReporter instance;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                // The second null check under the lock, together with the volatile field, keeps
                // two racing threads from making two instances.
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void report(Context context, final DeferredEvent event) {
        final Context app = context.getApplicationContext();
        BusinessThreadExecutorProxy.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // These puts write into the event's own object, so they carry the values
                    // current when the task runs, and reporting the same event twice overwrites
                    // them; a null device id removes device_id instead of storing null.
                    JSONObject body = event.toJson();
                    body.put("app_key", ServiceInitializer.getInstance().getAppKey());
                    body.put("device_id", DeviceIdUtil.getAndroidId(app));
                    body.put("media_source", MediaSourceStore.getInstance(app).get());
                    body.put("push_token", ServiceInitializer.getInstance().getPushToken());
                    ConfigRequest.request(app, "POST", "event", body.toString());
                } catch (Exception e) {
                    Logger.log("event report failed: " + e);
                }
            }
        });
    }

    public void reportClick(Context context, ClickType type, String name) {
        report(context, new DeferredEvent.Builder(context).setEventName("click").setArgs(type.name(), name).build());
    }
}
