/*
 * Exercises each network adapter alone, with no slot config from a server. A Recorder turns every
 * listener callback into a short line, and each test compares the list with the order it expects.
 * Where an assertion runs without a preceding Sdk.idle (the rewarded cache hit, the missing
 * IronSource video, the ready interstitial, the first two Unity outcomes), the shown code proves
 * that the adapter reports that result inside the load call itself.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.ironsource.IronSourceInterstitialAd;
import app.ads.ironsource.IronSourceManager;
import app.ads.ironsource.IronSourceRewardedVideoAd;
import app.ads.unity.UnityManager;
import app.ads.unity.UnityVideoAd;
import business.sdk.api.AdError;
import business.sdk.api.AdThirdListener;
import business.sdk.api.BatMobAd;
import testsupport.Sdk;

/** The network adapters on their own, each with a listener that records what it hears. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Passed to every loadAd. Because it is an Application rather than an Activity, the Unity
     * adapter fails with code 2 until UnityManager has been given an Activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // RewardedVideoAdAdapter comes from getInstance, so these tests rely on each one starting
        // with no cached or queued rewarded ad.
        Sdk.reset();
    }

    @Test
    public void admobInterstitialLoadsShowsOnceAndEmptyUnitFails() {
        InterstitialAdAdapter adapter = new InterstitialAdAdapter(null);
        Recorder ad = new Recorder();
        adapter.loadAd(context, "p1", ad, false);
        Sdk.idle();
        assertTrue(adapter.isValid());
        adapter.showAd(ad);
        Sdk.idle();
        // One show yields opened, impression and closed in that order, with no reward line for an
        // interstitial.
        assertEquals("[requested p1, loaded, opened, impression, closed]", ad.toString());
        // A shown interstitial is spent, so isValid stays false until another load.
        assertFalse(adapter.isValid());

        InterstitialAdAdapter empty = new InterstitialAdAdapter(null);
        Recorder failed = new Recorder();
        // An empty placement still reports onAdRequested before failing with code 1. "requested "
        // plus "" is why the expected text reads "requested ," with a space before the comma.
        empty.loadAd(context, "", failed, false);
        Sdk.idle();
        assertEquals("[requested , error 1 Invalid request]", failed.toString());
        assertFalse(empty.isValid());
    }

    @Test
    public void admobRewardedVideoServesQueuedLoadersThenItsCacheThenANewRoundAfterShow() {
        RewardedVideoAdAdapter adapter = RewardedVideoAdAdapter.getInstance();
        Recorder loaders = new Recorder();
        // Two loads arrive before any result. Only the first makes a request, so there is one
        // "requested" line. The first load is answered with a fresh ad (cache=false) and the
        // queued one as a cache hit (cache=true).
        adapter.loadAd(context, "v1", loaders, false);
        adapter.loadAd(context, "v1", loaders, false);
        Sdk.idle();
        assertEquals("[requested v1, loaded cache=false, loaded cache=true]", loaders.toString());
        Recorder cached = new Recorder();
        // With an ad already cached, loadAd answers inside the call, with no request and no idle.
        adapter.loadAd(context, "v1", cached, false);
        assertEquals("[loaded cache=true]", cached.toString());

        Recorder viewer = new Recorder();
        adapter.showAd(viewer);
        Sdk.idle();
        assertEquals("[impression, reward, closed]", viewer.toString());
        // Show events go only to the listener passed to showAd, so the loaders' list still holds
        // just its three lines.
        assertEquals(3, loaders.events.size());
        // Showing uses up the cached ad, so the next load below starts a new request round.
        assertFalse(adapter.isValid());
        Recorder again = new Recorder();
        adapter.loadAd(context, "v1", again, false);
        Sdk.idle();
        assertEquals("[requested v1, loaded cache=false]", again.toString());
    }

    @Test
    public void admobRewardedVideoRequestsAgainAfterDestroyAndEachRoundStartsFresh() {
        RewardedVideoAdAdapter adapter = RewardedVideoAdAdapter.getInstance();
        Recorder inFlight = new Recorder();
        adapter.loadAd(context, "v1", inFlight, false);
        // destroyAd while a request is in flight fails that loader with code 0.
        adapter.destroyAd();
        Sdk.idle();
        assertEquals("[requested v1, error 0 Internal error]", inFlight.toString());

        Recorder queued = new Recorder();
        // The null-listener load makes the request, so queued hears no onAdRequested line, only
        // its load result, reported with cache=false.
        adapter.loadAd(context, "v1", null, false);
        adapter.loadAd(context, "v1", queued, false);
        Sdk.idle();
        assertEquals("[loaded cache=false]", queued.toString());

        // After destroyAd on a loaded ad, the next load requests again instead of serving from
        // cache.
        adapter.destroyAd();
        Sdk.idle();
        Recorder next = new Recorder();
        adapter.loadAd(context, "v1", next, false);
        Sdk.idle();
        assertEquals("[requested v1, loaded cache=false]", next.toString());
    }

    @Test
    public void ironSourceLoadsHearOneResultEachAndRewardedNeedsAVideo() {
        // The manager is initialised once with an Activity. The loads below pass only the
        // application context.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        IronSourceManager.getInstance().init(activity, "key", false);
        Recorder noVideo = new Recorder();
        // With no rewarded video on offer, the load fails with code 4 inside the call.
        new IronSourceRewardedVideoAd().loadAd(context, "r1", noVideo, false);
        assertEquals("[requested r1, error 4 rewarded video is not available]", noVideo.toString());

        IronSourceInterstitialAd first = new IronSourceInterstitialAd();
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        // Loads from two separate instances each get their own requested and loaded lines, as the
        // assertions on a and b show.
        first.loadAd(context, "i1", a, false);
        new IronSourceInterstitialAd().loadAd(context, "i2", b, false);
        Sdk.idle();
        Recorder ready = new Recorder();
        // Once an interstitial is ready, a new instance reports it loaded at once, under its own
        // placement id and with no request.
        new IronSourceInterstitialAd().loadAd(context, "i3", ready, false);
        assertEquals("[loaded i3]", ready.toString());

        // Showing through first sends impression and closed to a. After that, a new load (i4)
        // makes a fresh request.
        first.showAd(a);
        Sdk.idle();
        Recorder again = new Recorder();
        new IronSourceInterstitialAd().loadAd(context, "i4", again, false);
        Sdk.idle();
        assertEquals("[requested i1, loaded i1, impression, closed]", a.toString());
        assertEquals("[requested i2, loaded i2]", b.toString());
        assertEquals("[requested i4, loaded i4]", again.toString());
    }

    @Test
    public void unityVideoNeedsAnActivityAndInitialisationAndParsesPlacement() {
        UnityVideoAd video = new UnityVideoAd(null);
        Recorder noActivity = new Recorder();
        // A placement has the form "game&place": the part after '&' is what onAdRequested
        // receives, here "place".
        video.loadAd(context, "game&place", noActivity, false);
        assertEquals("[error 2 context is null or context not instanceof Activity]", noActivity.toString());

        // The manager now has an Activity, but its initialisation has not completed before the
        // next load, which therefore requests and then fails with code 3.
        UnityManager.getInstance().init(Robolectric.buildActivity(Activity.class).create().get(), "game", false);
        Recorder early = new Recorder();
        video.loadAd(context, "game&place", early, false);
        assertEquals("[requested place, error 3  UnityAds is not Initialized]", early.toString());

        Sdk.idle();
        Recorder loaded = new Recorder();
        // After the idle, the same call requests, loads, and passes the placement to onAdLoaded.
        video.loadAd(context, "game&place", loaded, false);
        assertEquals("[requested place, loaded place]", loaded.toString());
        assertTrue(video.isValid());
    }

    /** Records each event as a short line. */
    private static class Recorder implements AdThirdListener {
        /**
         * Read directly by the tests as well as through toString, for example to count the
         * loaders' lines.
         */
        private final List<String> events = new ArrayList<>();

        public void onAdRequested(String placementId) { events.add("requested " + placementId); }
        /**
         * The argument differs by adapter. A BatMobAd is shown by its cache flag, and a String
         * (the IronSource and Unity placement) is appended after a space. Anything else, such as
         * the interstitial's ad, adds nothing.
         */
        public void onAdLoaded(Object ad) {
            events.add("loaded" + (ad instanceof BatMobAd ? " cache=" + ((BatMobAd) ad).isFromCache()
                    : ad instanceof String ? " " + ad : ""));
        }
        public void onAdError(AdError error) { events.add("error " + error.getCode() + " " + error.getMessage()); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdLeftApplication() { events.add("left"); }
        public void onRewardedVideoCompleted() { events.add("reward"); }

        @Override
        public String toString() {
            return events.toString();
        }
    }
}
