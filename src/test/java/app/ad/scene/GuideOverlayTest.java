/*
 * Checks the app-guide overlay that GameAdapter adds to the window: which promoted app it shows,
 * where it sits, how large it is, and where a tap leads. setUp serves slot 181 with three store
 * apps and one web link, installs com.a and the store package, and opens the game activity.
 */
package app.ad.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b.a.ac.GameAdapter;
import com.zallalin.game.R;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {
    private final GameAdapter game = GameAdapter.getInstance();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Sdk.reset();
        // A 4x4 PNG is written beside the config, and every icon_url names this file, so the
        // guide's cover image has a real file to load.
        File dir = Files.createTempDirectory("guide").toFile();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "icon.png"));
        JSONArray items = new JSONArray();
        for (String app : new String[]{"a", "b", "c"}) {
            items.put(new JSONObject().put("name", "App " + app).put("icon_url", "${server}/files/icon.png")
                    .put("link", "https://play.google.com/store/apps/details?id=com." + app + "&hl=en"));
        }
        items.put(new JSONObject().put("name", "Web d").put("icon_url", "${server}/files/icon.png")
                .put("link", "https://video.example.com/promo"));
        JSONObject json = new JSONObject(Sdk.serverJson(new JSONObject()))
                .put("ads", new JSONObject().put("181", new JSONArray().put(new JSONObject().put("items", items))));
        Files.write(new File(dir, "server.json").toPath(), json.toString().getBytes("UTF-8"));
        Sdk.serve(dir);
        Sdk.init(Sdk.config().build(), null);
        // Installing com.a keeps App a from ever being shown. The store package is present so that
        // store links can name it.
        for (String pkg : new String[]{"com.a", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        activity = Robolectric.buildActivity(Sdk.GameActivity.class).setup().get();
    }

    /** The guide view in the window, null when none. */
    private static GuideView shown() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof GuideView && view.isAttachedToWindow()) {
                return (GuideView) view;
            }
        }
        return null;
    }

    private static GuideView waitShown(String name) {
        // Matching the shown name as well as presence tells one showing from the next, because
        // each call moves on to another app.
        Sdk.waitUntil(() -> shown() != null && name.equals(((TextView) shown().findViewById(R.id.tv_app_name)).getText().toString()));
        return shown();
    }

    @Test
    public void showAppGuideShowsEachAppNotInstalledAtTheOffsetAndOpensItsStorePageOrWebLink() {
        // The int overload takes pixels, and the margins are those pixels as fractions of the
        // screen: 100f / widthPixels and 200f / heightPixels.
        game.showAppGuide(activity, 100, 200);
        GuideView guide = waitShown("App b");
        Sdk.waitUntil(() -> ((ImageView) guide.findViewById(R.id.iv_cover)).getDrawable() != null);
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) guide.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        assertEquals(100f / screen.widthPixels, params.horizontalMargin, 1e-6);
        assertEquals(200f / screen.heightPixels, params.verticalMargin, 1e-6);
        int[] size = game.getAppGuideSizePx();
        assertArrayEquals(new int[]{params.width, params.height}, size);
        // The size is 131x172 dp, rounded. At density 1.5 this is (int)(196.5 + 0.5) = 197 by
        // (int)(258 + 0.5) = 258.
        assertArrayEquals(new int[]{(int) (131 * screen.density + 0.5f), (int) (172 * screen.density + 0.5f)}, size);
        // The percent form is the same pixel size divided by the screen width and height.
        assertArrayEquals(new float[]{(float) size[0] / screen.widthPixels, (float) size[1] / screen.heightPixels},
                game.getAppGuideSizePercent(), 1e-6f);

        // Each show advances to the next app that is not installed: b, c, Web d, then back to b.
        game.showAppGuide(activity, 100, 200);
        waitShown("App c").performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.c&hl=en", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        game.showAppGuide(activity, 100, 200);
        waitShown("Web d").performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://video.example.com/promo", web.getDataString());
        assertNull(web.getPackage());
        game.showAppGuide(activity, 100, 200);
        waitShown("App b");

        game.hideAppGuide();
        assertNull(shown());
    }

    @Test
    public void scaledShowAppGuidePlacesItByFractionsOfTheScreen() {
        // The float overload takes fractions of the screen. The pixel offset is truncated first: a
        // width of 1080 gives (int)(270.0) = 270, so the margin is 270/1080 = 0.25.
        game.showAppGuide(activity, 0.25f, 0.5f);
        GuideView guide = waitShown("App b");
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) guide.getLayoutParams();
        assertEquals((float) (int) (screen.widthPixels * 0.25f) / screen.widthPixels, params.horizontalMargin, 1e-6);
        assertEquals((float) (int) (screen.heightPixels * 0.5f) / screen.heightPixels, params.verticalMargin, 1e-6);
    }
}
