/*
 * Starts an ad's display in one of two ways. Interstitial and video ads show themselves. Banner
 * and native ads are parked in ServiceAdCache, and an activity of the given class is started
 * through a PendingIntent, with the ad's unit id and service as extras so the activity can take
 * the ad back out. If sending fails, the parked ad is removed again so it does not linger in the
 * store.
 */
package app.ad.scene;

import android.app.PendingIntent;
import android.content.Intent;

import business.sdk.api.IBatMobBanner;
import business.sdk.api.IBatMobInterstitial;
import business.sdk.api.IBatMobNative;
import business.sdk.api.IBatMobVideo;
import com.zallalin.game.GameSdk;

/**
 * 转发
 */
public class AdLauncher {

    /**
     * Ads of any other type pass through every branch and nothing happens. showTime is passed
     * along only for banner and native ads, and only when it is positive.
     */
    public static void launchAdActivity(Ad ad, int showTime, Class<?> cls) {
        if (ad instanceof IBatMobInterstitial) {
            ((IBatMobInterstitial) ad).showAd();
        } else if (ad instanceof IBatMobVideo) {
            ((IBatMobVideo) ad).showAd();
        } else if (ad instanceof IBatMobBanner || ad instanceof IBatMobNative) {
            // 转发
            Intent intent = new Intent(GameSdk.getInstance().getApplication(), cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ServiceAdCache.getInstance().put(ad);
                intent.putExtra("intent_ad_unit", ad.getUnitId());
                intent.putExtra("intent_ad_service", ad.getService());
                if (showTime > 0) {
                    intent.putExtra("intent_ad_show_time_key", showTime);
                }
                PendingIntent.getActivity(GameSdk.getInstance().getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
            } catch (PendingIntent.CanceledException e) {
                ServiceAdCache.getInstance().remove(ad.getUnitId(), ad.getService());
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the first overload, this starts the activity for every ad, and sends no ad extras
     * when ad is null.
     */
    public static void launchAdActivity(Ad ad, Class<?> cls) {
        // 转发
        Intent intent = new Intent(GameSdk.getInstance().getApplication(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (ad != null) {
                ServiceAdCache.getInstance().put(ad);
                intent.putExtra("intent_ad_unit", ad.getUnitId());
                intent.putExtra("intent_ad_service", ad.getService());
            }
            PendingIntent.getActivity(GameSdk.getInstance().getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (PendingIntent.CanceledException e) {
            if (ad != null) {
                ServiceAdCache.getInstance().remove(ad.getUnitId(), ad.getService());
            }
            e.printStackTrace();
        }
    }

}
