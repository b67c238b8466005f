/*
 * Checks the rating guide. GuideAdapter reads slot 179 from the served config and, when the slot
 * is enabled and served for this app key, starts ScoreGuideActivity with the config's texts as
 * extras. The rating then leads either to the store or to a feedback mail.
 */
package app.ad.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import b.a.ac.GuideAdapter;
import com.zallalin.game.R;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ScoreGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication started = shadowOf(app);

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        // The package info is changed in place so that the mail subject ends in _V1.2_VC12, built
        // from versionName and versionCode.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.2";
        info.versionCode = 12;
    }

    private static void start(boolean enabled) throws Exception {
        Sdk.server(guideServer(enabled, Sdk.APP_KEY));
        Sdk.init(Sdk.config().build(), null);
    }

    /**
     * Swapping Sdk.APP_KEY for appKey inside the served JSON makes the config belong to another
     * app.
     */
    private static String guideServer(boolean enabled, String appKey) throws Exception {
        JSONObject guide = new JSONObject().put("title", "T").put("praise_guide", "PG").put("praise_button", "PB")
                .put("feedback_guide", "FG").put("feedback_button", "FB").put("email_address", "help@example.com")
                .put("enabled", enabled);
        return Sdk.serverJson(new JSONObject().put("179", Sdk.entries(guide))).replace(Sdk.APP_KEY, appKey);
    }

    private static void assertMail(Intent mail) {
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("User feedback from the com.zallalin.game_V1.2_VC12", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void showScoreGuideOpensTheGuideWhoseRatingLeadsToStoreOrMail() throws Exception {
        start(true);
        GuideAdapter.showScoreGuide(app);
        Intent[] opened = new Intent[1];
        // Waits until an activity start is recorded and keeps that intent, since the start does
        // not happen within the showScoreGuide call.
        Sdk.waitUntil(() -> (opened[0] = started.getNextStartedActivity()) != null);
        assertEquals(ScoreGuideActivity.class.getName(), opened[0].getComponent().getClassName());
        String[] extras = {"T", "PG", "PB", "FG", "FB", "help@example.com"};
        String[] names = {GuideAdapter.GUIDE_TITLE, GuideAdapter.PRAISE_GUIDE, GuideAdapter.PRAISE_BUTTON,
                GuideAdapter.FEEDBACK_GUIDE, GuideAdapter.FEEDBACK_BUTTON, GuideAdapter.EMAIL_ADDRESS};
        for (int i = 0; i < names.length; i++) {
            assertEquals(extras[i], opened[0].getStringExtra(names[i]));
        }

        // Builds the guide from the recorded intent, as the system would.
        Activity guide = Robolectric.buildActivity(ScoreGuideActivity.class, opened[0]).setup().get();
        RatingBar bar = guide.findViewById(R.id.score_guide_ratingbar);
        // Five stars lead to the store page of the app's own package.
        bar.setRating(5);
        guide.findViewById(R.id.score_guide_btn).performClick();
        Intent store = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zallalin.game", store.getDataString());

        // Two stars lead to a mail to the config's address instead of the store.
        bar.setRating(2);
        guide.findViewById(R.id.score_guide_btn).performClick();
        assertMail(started.getNextStartedActivity());
    }

    @Test
    public void disabledGuideOrWrongAppKeyOpensNothing() throws Exception {
        start(false);
        GuideAdapter.showScoreGuide(app);
        // Waiting until ConfigStore holds slot 179 proves the config was read before the test
        // concludes that nothing opened.
        Sdk.waitUntil(() -> ConfigStore.get(app, 179) != null);
        Sdk.idle();
        assertNull(started.getNextStartedActivity());

        // The guide is enabled this time but served under another key, so once again no activity
        // may start.
        Sdk.server(guideServer(true, "another-key"));
        GuideAdapter.showScoreGuide(app);
        // A second request behind it: when this one has its 403, the guide's has had its own.
        ConfigError[] error = new ConfigError[1];
        new ConfigRequest(app, Sdk.APP_KEY, 0).fetch(new ConfigCallback() {
            public void onSuccess(JSONObject json) { }
            public void onError(ConfigError e) { error[0] = e; }
        }, false, 179);
        Sdk.waitUntil(() -> error[0] != null);
        Sdk.idle();
        assertNull(started.getNextStartedActivity());
    }

    @Test
    public void seedEmailOpensTheMailComposer() throws Exception {
        start(true);
        // seedEmail opens the composer directly, with no rating screen, using the same address and
        // subject.
        GuideAdapter.seedEmail(Robolectric.buildActivity(Sdk.GameActivity.class).setup().get());
        Intent[] mail = new Intent[1];
        Sdk.waitUntil(() -> (mail[0] = started.getNextStartedActivity()) != null);
        assertMail(mail[0]);
    }
}
