/*
 * Each test serves slot entries, starts the SDK and launcher through start, waits until the named
 * units are cached, and then calls a GameAdapter show method. Results are read from heard, which
 * collects the listener's four callbacks in order. Ad screens are checked by building the activity
 * the recorded intent names, and overlays through the views in the activity's window manager.
 */
package b.a.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.ad.scene.AdCache;
import app.ad.scene.ExitAdActivity;
import app.ad.scene.NativeAdActivity;
import com.zallalin.game.R;
import testsupport.Sdk;

/**
 * The ad features as a game runs them: GameAdapter's calls over the scene configs the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdapterTest {
    /**
     * A success line holds the scene and the service number, a failure line holds the scene and
     * the slot, and close and reward lines hold neither.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdShowStatusListener listener = new AdShowStatusListener() {
        public void onSuccess(String scene, int service) {
            heard.add("success " + scene + " " + service);
        }

        public void onClose(String scene, int service) {
            heard.add("close");
        }

        public void onRewardedVideoCompleted(String scene, int service) {
            heard.add("reward");
        }

        public void onFailure(String scene, int slot) {
            heard.add("failure " + scene + " " + slot);
        }
    };
    private Activity game;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    /** Serves the slots, starts the SDK and the game's launcher, and waits for these units. */
    private void start(JSONObject slots, String... units) throws Exception {
        Sdk.server(Sdk.serverJson(slots));
        List<Integer> ids = new ArrayList<>();
        // The slot ids are the keys of slots parsed as ints, so the config built next lists
        // exactly the served slots.
        for (java.util.Iterator<String> keys = slots.keys(); keys.hasNext(); ) {
            ids.add(Integer.parseInt(keys.next()));
        }
        GameAdLib.getInstance().init(RuntimeEnvironment.getApplication(),
                Sdk.config(ids.stream().mapToInt(Integer::intValue).toArray()).build(), null, true);
        game = Sdk.launcher().get();
        for (String unit : units) {
            // Waits for each named unit to be in AdCache, so the test starts with those ads
            // preloaded.
            Sdk.waitUntil(() -> AdCache.getInstance().get(unit) != null);
        }
    }

    private void waitHeard(int count) {
        Sdk.waitUntil(() -> heard.size() >= count);
    }

    /** The ad activity AdLauncher started, created as the system would. */
    private ActivityController<? extends Activity> startedAdActivity(Class<? extends Activity> type) {
        // Also checks that the next started activity is of the expected type before building it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private List<View> windowViews() {
        return windowViews(game);
    }

    private static List<View> windowViews(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    @Test
    public void transitionShowsAnInterstitialOrANativeAdAndFailsWithoutConfig() throws Exception {
        start(new JSONObject().put("101", Sdk.entries(Sdk.entry("ins", "am_ins", "p-ins", 1)))
                .put("102", Sdk.entries(Sdk.entry("nat", "am_native", "p-nat", 1).put("show_time", 3)))
                .put("103", Sdk.entries(Sdk.entry("fbb", "fb_nbanner", "p-fbb", 1))), "ins", "nat", "fbb");

        // Slot 101's interstitial shows without an ad activity and is heard as success with
        // service 1, then close.
        GameAdapter.getInstance().showTransitionsAd(listener, 101);
        waitHeard(2);
        // Slot 102's native ad opens NativeAdActivity. Its show_time of 3 finishes the activity
        // after three seconds of main-looper time.
        GameAdapter.getInstance().showTransitionsAd(listener, 102);
        ActivityController<? extends Activity> ad = startedAdActivity(NativeAdActivity.class);
        waitHeard(3);
        assertTrue(((TextView) ad.get().findViewById(R.id.native_ad_title)).getText().toString().contains("p-nat"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        // Slot 103's unit also opens NativeAdActivity but reports service 3, and it is closed
        // through its close button.
        GameAdapter.getInstance().showTransitionsAd(listener, 103);
        ad = startedAdActivity(NativeAdActivity.class);
        waitHeard(5);
        assertTrue(((TextView) ad.get().findViewById(R.id.native_ad_title)).getText().toString().contains("p-fbb"));
        ad.get().findViewById(R.id.btn_close).performClick();
        ad.pause().stop().destroy();
        // Slot 104 was never served, so it fails with its slot number.
        GameAdapter.getInstance().showTransitionsAd(listener, 104);
        waitHeard(7);
        assertEquals("[success transition 1, close, success transition 1, close, success transition 3, close, "
                + "failure transition 104]", heard.toString());
    }

    @Test
    public void rewardedVideoOfEachNetworkRewardsTheGame() throws Exception {
        start(new JSONObject().put("201", Sdk.entries(Sdk.entry("am", "am_rvideo", "p-am", 1)))
                .put("202", Sdk.entries(Sdk.entry("unity", "unity_rvideo", "game&video", 1)))
                .put("203", Sdk.entries(Sdk.entry("iron", "iron_rvideo", "p-iron", 1))));
        // Right after start no load has finished, so the first slot is not yet available.
        assertFalse(GameAdapter.getInstance().isRewardedVideoAvailable(201));
        for (int slot = 201; slot <= 203; slot++) {
            int shown = slot;
            Sdk.waitUntil(() -> GameAdapter.getInstance().isRewardedVideoAvailable(shown));
            heard.clear();
            GameAdapter.getInstance().showRewardedVideoAd(listener, slot);
            waitHeard(3);
            // Service numbers by network are 1 for am, 7 for unity and 6 for iron. The array is
            // indexed by slot - 201, so slot 203 takes index 2 and expects service 6.
            assertEquals("[success rewarded_video " + new int[]{1, 7, 6}[slot - 201] + ", reward, close]", heard.toString());
        }
    }

    @Test
    public void eachOfTwoLoadedUnityUnitsReachesItsOwnListener() throws Exception {
        // Two unity units under different placements, a and b, on slots 461 and 462.
        start(new JSONObject().put("461", Sdk.entries(Sdk.entry("uA_video", "unity_rvideo", "game&a", 1)))
                .put("462", Sdk.entries(Sdk.entry("uB_chest", "unity_rvideo", "game&b", 1))), "uA_video", "uB_chest");
        GameAdapter.getInstance().showRewardedVideoAd(listener, 461);
        waitHeard(3);
        // After a show, the unit must load again before slot 461 is available for the third show.
        Sdk.waitUntil(() -> GameAdapter.getInstance().isRewardedVideoAvailable(461));
        GameAdapter.getInstance().showTreasureBox(listener, 462);
        waitHeard(6);
        GameAdapter.getInstance().showRewardedVideoAd(listener, 461);
        waitHeard(9);
        // Each show's three lines reach this listener in order, with the scene matching the call
        // that was made.
        assertEquals("[success rewarded_video 7, reward, close, success treasure_box 7, reward, close, "
                + "success rewarded_video 7, reward, close]", heard.toString());
    }

    @Test
    public void exitAdOpensTheFacebookNativeAdInExitAdActivity() throws Exception {
        start(new JSONObject().put("301", Sdk.entries(Sdk.entry("fb", "fb_native", "p-fb", 1))), "fb");
        // Success comes when ExitAdActivity opens. Close is heard only after that activity is
        // destroyed.
        GameAdapter.getInstance().showExitAd(listener, 301);
        ActivityController<? extends Activity> ad = startedAdActivity(ExitAdActivity.class);
        waitHeard(1);
        assertTrue(((TextView) ad.get().findViewById(R.id.native_ad_title)).getText().toString().contains("p-fb"));
        ad.pause().stop().destroy();
        assertEquals("[success exit 3, close]", heard.toString());
    }

    @Test
    public void bannerShowsAtTheGivenPlaceAndHidesWhenAskedOrWhenItsActivityGoes() throws Exception {
        start(new JSONObject().put("180", Sdk.entries(Sdk.entry("banner", "am_banner", "p-banner", 1))), "banner");
        // The two gravities are OR-ed into the window params, and the offset of 30 becomes
        // params.y.
        GameAdapter.getInstance().showBannerAd(Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL, 30, game);
        assertEquals(1, windowViews().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windowViews().get(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(30, params.y);
        // Hiding removes the banner view at once.
        GameAdapter.getInstance().hideBannerAd();
        assertTrue(windowViews().isEmpty());

        // The second show first waits for the banner unit to be cached again.
        Sdk.waitUntil(() -> AdCache.getInstance().get("banner") != null);
        ActivityController<Sdk.GameActivity> other = Robolectric.buildActivity(Sdk.GameActivity.class).create();
        GameAdapter.getInstance().showBannerAd(Gravity.TOP, Gravity.START, 0, other.get());
        assertEquals(1, windowViews(other.get()).size());
        // Destroying the host activity removes the banner from its window without any call to
        // hideBannerAd.
        other.destroy();
        assertTrue(windowViews(other.get()).isEmpty());
    }

    @Test
    public void pauseAdOfEachNetworkShowsOverTheGameAndItsCloseButtonHidesIt() throws Exception {
        start(new JSONObject().put("401", Sdk.entries(Sdk.entry("am", "am_native", "p-am", 1)))
                .put("402", Sdk.entries(Sdk.entry("fbb", "fb_nbanner", "p-fbb", 1))), "am", "fbb");
        for (int slot : new int[]{401, 402}) {
            // Pause ads are added to the game's window within the call, and their close button
            // removes them.
            GameAdapter.getInstance().showPauseAd(slot, game);
            assertEquals(1, windowViews().size());
            windowViews().get(0).findViewById(R.id.btn_close).performClick();
            assertTrue(windowViews().isEmpty());
        }
    }

    @Test
    public void treasureBoxAlarmsWhenAvailableAndShows() throws Exception {
        start(new JSONObject().put("501", Sdk.entries(Sdk.entry("box", "iron_ins", "p-box", 1))), "box");
        List<Integer> alarms = new ArrayList<>();
        // Watches slots 501 and 502. After 61 seconds of main-looper time only 501, the slot with
        // a loaded unit, has raised its alarm.
        GameAdapter.getInstance().initTreasureBox(alarms::add, 501, 502);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("[501]", alarms.toString());
        assertTrue(GameAdapter.getInstance().isTreasureBoxAvailable(501));
        assertFalse(GameAdapter.getInstance().isTreasureBoxAvailable(502));
        GameAdapter.getInstance().showTreasureBox(listener, 501);
        waitHeard(2);
        // The iron_ins unit reports service 6, the same number as the iron rewarded video.
        assertEquals("[success treasure_box 6, close]", heard.toString());
    }

    @Test
    public void aReadyUnitBeatsAHigherPriorityOneIsShownOnceAndHeardOnce() throws Exception {
        // "high" has the larger last argument but an empty placement, so only "low" is waited for.
        start(new JSONObject().put("601", Sdk.entries(Sdk.entry("low", "am_ins", "p-low", 1),
                Sdk.entry("high", "am_ins", "", 2))), "low");
        AdShowStatusListener checking = new AdShowStatusListener() {
            public void onSuccess(String scene, int service) {
                // Checks at the moment of success whether "low" is still cached. Getting false
                // both times shows the ad leaves AdCache before success is reported.
                heard.add("success, cached " + (AdCache.getInstance().get("low") != null));
            }

            public void onClose(String scene, int service) {
                heard.add("close");
            }

            public void onRewardedVideoCompleted(String scene, int service) {
            }

            public void onFailure(String scene, int slot) {
                heard.add("failure");
            }
        };
        GameAdapter.getInstance().showTransitionsAd(checking, 601);
        waitHeard(2);
        // The second show waits until "low" has reloaded.
        Sdk.waitUntil(() -> AdCache.getInstance().get("low") != null);
        GameAdapter.getInstance().showTransitionsAd(checking, 601);
        waitHeard(4);
        // The final idle lets any late duplicate callback land before the list is compared.
        Sdk.idle();
        assertEquals("[success, cached false, close, success, cached false, close]", heard.toString());
    }
}
