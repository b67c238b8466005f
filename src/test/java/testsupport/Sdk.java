package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import b.a.ac.AdKeyConfig;
import b.a.ac.GameAdCallback;
import b.a.ac.GameAdLib;
import com.android.billingclient.api.BillingClient;
import sdkserver.SdkServer;

/**
 * What the tests and the example share: the server stand-in, the SDK's set-up as a game does it,
 * and a clean slate of the SDK's process-wide state between tests.
 */
public final class Sdk {
    public static final String APP_KEY = "test-app-key";
    private static SdkServer server;

    /** A game activity; registered as the launcher by launcher(). */
    public static class GameActivity extends Activity {
    }

    /** Starts the server stand-in with this server.json and points the SDK's meta-data at it. */
    public static SdkServer server(String serverJson) throws Exception {
        // Each call gets a new temp directory, so an earlier server's data directory is left
        // untouched.
        File dir = Files.createTempDirectory("sdk-server").toFile();
        Files.write(new File(dir, "server.json").toPath(), serverJson.getBytes(StandardCharsets.UTF_8));
        return serve(dir);
    }

    public static SdkServer serve(File dataDir) throws Exception {
        if (server != null) {
            server.stop();
        }
        // Port 0 is handed to SdkServer.start; the address actually served is read back through
        // url().
        server = SdkServer.start(dataDir, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info held by Robolectric's package manager for this app, so
        // later reads of the application meta-data see the new URL; another serve() call
        // overwrites it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("sdk_server_url", server.url());
        return server;
    }

    /** A server.json with the test app key and these services ({"<id>": [entries]}). */
    public static String serverJson(JSONObject services) throws Exception {
        // For example, {"201": [e1, e2]} becomes services {"201": {"configs": [e1, e2]}}, beside
        // app_key and an empty ads object.
        JSONObject wrapped = new JSONObject();
        for (java.util.Iterator<String> ids = services.keys(); ids.hasNext(); ) {
            String id = ids.next();
            wrapped.put(id, new JSONObject().put("configs", services.getJSONArray(id)));
        }
        return new JSONObject().put("app_key", APP_KEY).put("services", wrapped).put("ads", new JSONObject()).toString();
    }

    /** One scene entry of a service's configs. */
    public static JSONObject entry(String unit, String type, String placement, int priority) throws Exception {
        // The unit name serves as both controller_key and scene_key; weight and level are fixed at
        // 1, show_time at 0, and the entry is always enabled.
        return new JSONObject().put("controller_key", unit).put("scene_key", unit).put("enabled", true).put("weight", 1)
                .put("priority", priority).put("level", 1).put("type", type).put("placement_id", placement).put("show_time", 0);
    }

    public static JSONArray entries(JSONObject... entries) {
        return new JSONArray(java.util.Arrays.asList(entries));
    }

    /** GameAdLib.init as a game calls it, then waits for the push token that starts the rest. */
    public static void init(AdKeyConfig config, GameAdCallback callback) {
        // A device has an ANDROID_ID (the SDK's device id); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        GameAdLib.getInstance().init(RuntimeEnvironment.getApplication(), config, callback, true);
        // Idles the main looper while waiting, so start-up work posted there gets to run.
        waitUntil(() -> app.ad.scene.ServiceInitializer.getInstance().getPushToken() != null);
    }

    public static AdKeyConfig.Builder config(int... serviceIds) {
        // Called with no ids, this sets an empty service list; PurchaseAdapterTest adds its shop
        // through setPurchaseServiceIds instead.
        return new AdKeyConfig.Builder().setAppKey(APP_KEY).setServiceIds(serviceIds).setUnityGameId("game")
                .setIronSourceKey("iron-key");
    }

    /** Registers GameActivity as the app's launcher and creates it, as a game's start does. */
    public static ActivityController<GameActivity> launcher() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, GameActivity.class);
        ActivityInfo info = new ActivityInfo();
        info.name = name.getClassName();
        info.packageName = app.getPackageName();
        info.taskAffinity = app.getPackageName(); // Android's default affinity
        // Without this activity entry and the MAIN/LAUNCHER filter, a package-manager query for
        // the app's launch activity would find nothing.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
        // Only onCreate runs; the activity is not started or resumed.
        return Robolectric.buildActivity(GameActivity.class).create(new Bundle());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after five seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // 5_000_000_000 ns is five seconds; nanoTime is used because it does not follow wall-clock
        // changes.
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            // Idling before the first check lets already-posted tasks run, so a condition they
            // satisfy passes with no sleep. The condition is also checked once after the deadline
            // has passed, before the failure is thrown.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The events the server stand-in received. */
    public static JSONArray events() throws Exception {
        return new JSONObject(app.ad.scene.ConfigRequest.request(RuntimeEnvironment.getApplication(), "GET", "events", null))
                .getJSONArray("events");
    }

    /**
     * Drops the process-wide state of the SDK and the stand-ins, so each test starts as a new
     * process would: static fields of the compiled main classes go back to their defaults.
     */
    public static void reset() throws Exception {
        // The path is relative to the working directory, so tests must run from the module root,
        // where target/classes holds the compiled main classes.
        Path root = Paths.get("target", "classes");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // For example, target/classes/b/a/ac/PurchaseAdapter.class gives
                // b.a.ac.PurchaseAdapter; nested classes keep their $ part, as in Outer$Inner.
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // Classes in these packages, and TaskExecutor with its nested classes, keep their
                // static state across tests.
                if (!name.startsWith("business.sdk.api") && !name.endsWith("TaskExecutor") && !name.contains("TaskExecutor$")
                        && !name.startsWith("sdkserver") && !name.startsWith("com.zallalin.game.R")) {
                    // With initialize false, loading the class here runs none of its static
                    // initializers.
                    reset(Class.forName(name, false, Sdk.class.getClassLoader()));
                }
            }
        }
        // Leaves the billing stub with a fresh, empty, non-null store, whatever the loop above did
        // to its static field.
        BillingClient.playStore();
    }

    private static void reset(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Instance fields, synthetic fields and any field named eventLogger are left as they
            // are.
            if (!Modifier.isStatic(modifiers) || field.isSynthetic() || field.getName().equals("eventLogger")) {
                continue;
            }
            field.setAccessible(true);
            // A final reference can't be reassigned, so collections and maps are emptied in place;
            // other final values keep their contents.
            if (Modifier.isFinal(modifiers)) {
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                }
            } else if (!field.getType().isPrimitive()) {
                // Non-final object fields go back to null, as in a freshly loaded class.
                field.set(null, null);
            } else if (field.getType() == boolean.class) {
                field.setBoolean(null, false);
            } else {
                field.setLong(null, 0);
            }
        }
    }
}
