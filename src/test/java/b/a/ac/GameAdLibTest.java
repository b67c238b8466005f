/*
 * Tests GameAdLib's start-up and the events it sends to the served /events log. start serves an
 * empty slot config and calls Sdk.init with the given callback. The events, named and waitFor
 * helpers read the log back by predicate or by event_name, and wait for a count, because events
 * arrive after the calls that cause them.
 */
package b.a.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ad.scene.ActivityMonitor;
import app.ad.scene.Logger;
import app.ad.scene.PushService;
import app.ad.scene.ServiceInitializer;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.zallalin.game.GameSdk;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class GameAdLibTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    private static void start(GameAdCallback callback) throws Exception {
        Sdk.server(Sdk.serverJson(new JSONObject()));
        Sdk.init(Sdk.config().build(), callback);
    }

    /** The events /events holds that pass the test. */
    private static List<JSONObject> events(Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        try {
            JSONArray all = Sdk.events();
            for (int i = 0; i < all.length(); i++) {
                if (test.test(all.getJSONObject(i))) {
                    found.add(all.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            // Sdk.events throws a checked exception. Rethrowing it as an AssertionError lets the
            // lambdas given to waitUntil call this helper.
            throw new AssertionError(e);
        }
        return found;
    }

    private static List<JSONObject> named(String name) {
        return events(e -> name.equals(e.optString("event_name")));
    }

    private static void waitFor(String name, int count) {
        Sdk.waitUntil(() -> named(name).size() >= count);
    }

    @Test
    public void initLogsKeysOnceAndIgnoresRepeat() throws Exception {
        start(null);
        // The debug config shows one toast and logs each key it sets under the BusinessDebug tag.
        assertEquals("Debug mode!!!", ShadowToast.getTextOfLatestToast());
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BusinessDebug")) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("set appKey = " + Sdk.APP_KEY,
                "set unityGameId = game", "set IronSourceKey = iron-key")));
        AdKeyConfig first = GameSdk.getInstance().getAdKeyConfig();
        // A second init with another key is ignored: the config object, the app key and the toast
        // count all stay as they were after the first init.
        GameAdLib.getInstance().init(app, new AdKeyConfig.Builder().setAppKey("other").build(), null);
        assertEquals(first, GameSdk.getInstance().getAdKeyConfig());
        assertEquals(Sdk.APP_KEY, ServiceInitializer.getInstance().getAppKey());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(Logger.DEBUG);
    }

    @Test
    public void onDestroyStopsTracking() throws Exception {
        Sdk.init(Sdk.config().build(), null);
        // After onDestroy, launching an activity no longer updates ActivityMonitor, whose top name
        // stays empty.
        GameAdLib.getInstance().onDestroy(app);
        Sdk.launcher().start();
        assertEquals("", ActivityMonitor.getInstance().getTopActivityName());
    }

    @Test
    public void launcherSendsAppOpenAndSdkInitThenSessions() throws Exception {
        start(null);
        ActivityController<Sdk.GameActivity> game = Sdk.launcher();
        waitFor("app_open", 1);
        // The launch also logs a click event whose args record the open.
        waitFor("click", 1);
        assertEquals("[\"OPEN\",\"app_open\"]", named("click").get(0).getJSONArray("args").toString());
        Sdk.waitUntil(() -> events(e -> "info".equals(e.optString("level"))).size() >= 2);
        // Starting and then stopping the game produces a session_end whose two args are times. The
        // first must be positive and no later than the second.
        game.start();
        game.stop();
        waitFor("session_end", 1);
        waitFor("session_start", 1);
        JSONArray times = named("session_end").get(0).getJSONArray("args");
        assertTrue(times.toString(), times.getLong(0) > 0 && times.getLong(0) <= times.getLong(1));
    }

    @Test
    public void attributionReachesCallbackAndConversionIsReportedOnce() throws Exception {
        List<String> got = new ArrayList<>();
        start(new GameAdCallback() {
            public void onInstallConversionDataLoaded(Map<String, String> data) { got.add("conversion " + data); }
            public void onInstallConversionFailure(String error) { got.add("conversion failure"); }
            public void onAppOpenAttribution(Map<String, String> data) { got.add("open " + data); }
            public void onAttributionFailure(String error) { got.add("open failure"); }
        });
        // With no attribution data set, a launch reports both failure callbacks.
        Sdk.launcher();
        Sdk.idle();
        assertEquals("[conversion failure, open failure]", got.toString());
        got.clear();
        // Once data is set, every later launch delivers both maps to the callback again. The
        // conversion reaches the server only once, as the event with from 81, with data
        // "media_source-ads" built from key and value.
        AppsFlyerLib.setAttribution(Collections.singletonMap("media_source", "ads"), Collections.singletonMap("link", "x"));
        Sdk.launcher();
        Sdk.idle();
        Sdk.launcher();
        Sdk.idle();
        assertEquals("[conversion {media_source=ads}, open {link=x}, conversion {media_source=ads}, open {link=x}]", got.toString());
        waitFor("app_open", 3);
        // The pause leaves time for a duplicate conversion event to arrive before the events are
        // counted.
        Thread.sleep(300);
        List<JSONObject> conversions = events(e -> e.optInt("from") == 81);
        assertEquals(1, conversions.size());
        assertEquals("media_source-ads", conversions.get(0).getString("data"));
        assertEquals("ads", conversions.get(0).getString("media_source"));
    }

    @Test
    public void payingUseNeedsInitThenReadsWhatWasSet() {
        // isPayingUse throws before init, so nothing may read it until Sdk.init has run.
        assertThrows(NullPointerException.class, () -> GameSdk.getInstance().isPayingUse());
        Sdk.init(Sdk.config().build(), null);
        GameAdLib.getInstance().setPayingUse(true);
        assertTrue(GameSdk.getInstance().isPayingUse());
    }

    @Test
    public void abTestTagsAreSentWithTokenAndHeldUntilInit() throws Exception {
        Sdk.server(Sdk.serverJson(new JSONObject()));
        // A tag set before init is held and sent afterwards. Both tags carry the push token and
        // app key, and since their order is not fixed they are sorted before comparing.
        GameAdLib.getInstance().setABTest("a");
        Sdk.init(Sdk.config().build(), null);
        GameAdLib.getInstance().setABTest("b");
        waitFor("ab_test", 2);
        List<String> tags = new ArrayList<>();
        for (JSONObject event : named("ab_test")) {
            tags.add(event.getString("data"));
            assertEquals(ServiceInitializer.getInstance().getPushToken(), event.getString("push_token"));
            assertEquals(Sdk.APP_KEY, event.getString("app_key"));
        }
        Collections.sort(tags);
        assertEquals("[a, b]", tags.toString());
    }

    @Test
    public void pushMessageReachesListener() {
        List<Map<String, String>> got = new ArrayList<>();
        // The listener receives the message's data map.
        GameAdLib.getInstance().setFCMServiceListener(got::add);
        Robolectric.buildService(PushService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v")));
        assertEquals("[{k=v}]", got.toString());
    }
}
