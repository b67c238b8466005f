package app.ad.scene;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b.a.ac.AdShowStatusListener;
import b.a.ac.GameAdapter;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void setUp() throws Exception {
        Sdk.reset();
    }

    @Test
    public void transition() throws Exception {
        Sdk.server(Sdk.serverJson(new JSONObject().put("101", Sdk.entries(Sdk.entry("u1", "am_ins", "p1", 1)))));
        Sdk.init(Sdk.config(101).build(), null);
        Sdk.launcher();
        Sdk.waitUntil(() -> AdCache.getInstance().get("u1") != null);
        List<String> got = new ArrayList<>();
        GameAdapter.getInstance().showTransitionsAd(new AdShowStatusListener() {
            public void onSuccess(String scene, int service) { got.add("success " + scene + " " + service); }
            public void onClose(String scene, int service) { got.add("close"); }
            public void onRewardedVideoCompleted(String scene, int service) { got.add("reward"); }
            public void onFailure(String scene, int slot) { got.add("fail"); }
        }, 101);
        Sdk.waitUntil(() -> got.size() >= 2);
        assertEquals("[success transition 1, close]", got.toString());
    }
}
