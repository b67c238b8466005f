/*
 * Fetches remote config for the app key and entrance id stored in GameSdk, parses its guide
 * section with id 179, and, if the guide is enabled, either opens the score guide screen or a mail
 * composer. Both fetch paths ignore errors, so a failed request, a missing guide or a disabled
 * guide does nothing. The string constants are the extra keys under which the guide texts are put
 * on the intent.
 */
package b.a.ac;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.ad.scene.AppInfoUtil;
import app.ad.scene.ConfigCallback;
import app.ad.scene.ConfigError;
import app.ad.scene.ConfigRequest;
import app.ad.scene.GuideInfo;
import app.ad.scene.ScoreGuideActivity;

import com.zallalin.game.GameSdk;

import org.json.JSONObject;

public class GuideAdapter {
    public final static String GUIDE_TITLE = "guide_title";
    public final static String PRAISE_GUIDE = "praise_guide";
    public final static String PRAISE_BUTTON = "praise_button";
    public final static String FEEDBACK_GUIDE = "feedback_guide";
    public final static String FEEDBACK_BUTTON = "feedback_button";
    public final static String EMAIL_ADDRESS = "email_address";

    public static void showScoreGuide(Context context) {

        // Reads the key and id from the AdKeyConfig held by GameSdk, so GameSdk must be
        // initialized before this is called; the same id 179 goes to both fetch and parse.
        new ConfigRequest(context, GameSdk.getInstance().getAdKeyConfig().getAppKey(), GameSdk.getInstance().getAdKeyConfig().getEntranceId()).fetch(new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                GuideInfo guideInfo = GuideInfo.parse(json, 179);
                // A null parse result or a disabled guide ends here with no callback to the
                // caller.
                if (guideInfo != null) {
                    if (guideInfo.isEnabled()) {
                        launchScoreGuide(context, guideInfo);
                    }
                }
            }

            @Override
            public void onError(ConfigError configError) {

            }
        }, false, 179);

    }

    private static void launchScoreGuide(Context context, GuideInfo guideInfo) {


        // Built on the application context rather than the given context; FLAG_ACTIVITY_NEW_TASK
        // is needed to start an activity from a context that is not an activity.
        Intent intent = new Intent(GameSdk.getInstance().getApplication(), ScoreGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = null;
        try {
            intent.putExtra(GUIDE_TITLE, guideInfo.getTitle());
            intent.putExtra(PRAISE_GUIDE, guideInfo.getPraiseGuide());
            intent.putExtra(PRAISE_BUTTON, guideInfo.getPraiseButton());
            intent.putExtra(FEEDBACK_GUIDE, guideInfo.getFeedbackGuide());
            intent.putExtra(FEEDBACK_BUTTON, guideInfo.getFeedbackButton());
            intent.putExtra(EMAIL_ADDRESS, guideInfo.getEmailAddress());

            // Request code 0 with FLAG_UPDATE_CURRENT means repeat calls share one PendingIntent
            // and replace its extras with the latest guide texts; send starts the activity, and a
            // cancelled intent is only logged.
            pendingIntent = PendingIntent.getActivity(GameSdk.getInstance().getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


    public static void seedEmail(Context context) {

        new ConfigRequest(context, GameSdk.getInstance().getAdKeyConfig().getAppKey(), GameSdk.getInstance().getAdKeyConfig().getEntranceId()).fetch(new ConfigCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                GuideInfo guideInfo = GuideInfo.parse(json, 179);
                if (guideInfo != null) {
                    if (guideInfo.isEnabled()) {
                        // Only a null address is skipped here; an empty string still opens the
                        // composer.
                        if (guideInfo.getEmailAddress() != null)
                            goSystemEmail(context, guideInfo.getEmailAddress());
                    }
                }
            }

            @Override
            public void onError(ConfigError configError) {

            }
        }, false, 179);

    }

    public static void goSystemEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, so the single address is wrapped in a one-element
        // array.
        String[] email = {address};
        // Example: app name Foo, version name 1.2 and version code 12 give the subject "User
        // feedback from the Foo_V1.2_VC12".
        String title = "User feedback from the " + AppInfoUtil.getAppName(context) + "_V" + AppInfoUtil.getVersionName(context) + "_VC" + AppInfoUtil.getVersionCode(context);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setType("text/plain");
        context.startActivity(intent);
    }


}
