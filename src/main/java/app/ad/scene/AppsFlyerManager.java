/*
 * Wraps AppsFlyer setup and turns install conversion data into a reported event. init stores the
 * application, disables IMEI collection, registers ConversionCallback and passes the Android ID
 * when it is not empty. On conversion data, the callback forwards the map to the game's ad
 * callback if one is set, stores the media source, flattens the map into a string, and reports it
 * through logEvent only when it differs from the last string reported. The other three callbacks
 * only forward to the ad callback.
 */
package app.ad.scene;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zallalin.game.GameSdk;

import java.util.Map;

/**
 * One process-wide holder of the AppsFlyer setup. init must run before conversion callbacks can
 * report, because logEvent needs application.
 */
public class AppsFlyerManager {
    private static volatile AppsFlyerManager instance;
    private Application application;
    /**
     * Held in memory only and starts as null, so the first non-empty conversion map in a process
     * is always reported.
     */
    public String lastConversionData;

    /**
     * Uses double-checked locking on the volatile field, so at most one instance is created even
     * when called from several threads.
     */
    public static AppsFlyerManager getInstance() {
        try {
            if (instance == null) {
                synchronized (AppsFlyerManager.class) {
                    if (instance == null) {
                        instance = new AppsFlyerManager();
                    }
                }
            }
        } catch (Exception e) {
            if (Logger.DEBUG) e.printStackTrace();
        }
        return instance;
    }

    private AppsFlyerManager() {
    }

    public void init(Application app, String appsFlyerDevKey) {
        this.application = app;
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, new ConversionCallback(), app);
        String androidId = DeviceIdUtil.getAndroidId(app);
        // A null or empty Android ID is skipped and not passed to AppsFlyer.
        if (!TextUtils.isEmpty(androidId)){
            AppsFlyerLib.getInstance().setAndroidIdData(androidId);
        }
    }

    private class ConversionCallback implements AppsFlyerConversionListener {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> map) {
            if (GameSdk.getInstance().getAdCallback() != null) {
                GameSdk.getInstance().getAdCallback().onInstallConversionDataLoaded(map);
                Logger.log("AppsFlyerCallback,onInstallConversionDataLoaded = " + map);
            }
            // The media source is saved whether or not an ad callback is set.
            String mediaSource = extractMediaSource(map);
            if (!TextUtils.isEmpty(mediaSource)){
                MediaSourceStore.getInstance(application).save(mediaSource);
            }
            // The size check also keeps substring from receiving -1, because an empty map leaves
            // the builder empty.
            if (map.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // For example, a map of a=1 and b=2 builds "a-1&b-2&", and trimming the last
                    // character gives "a-1&b-2". Entry order follows the map's iteration order.
                    sb.append(entry.getKey()).append("-").append(entry.getValue()).append("&");
                }
                String conversionData = sb.toString();
                conversionData = conversionData.substring(0, sb.length() - 1);
                if (!conversionData.equals(lastConversionData)) {
                    // 与上次上报数据不一致时才进行上报
                    lastConversionData = conversionData;
                    // The event uses from 81, scene id 1 and an empty event name, and it reaches
                    // EventReporter only after init has set application.
                    logEvent(null, GameSdk.getInstance().getAdKeyConfig().getUcaName(), "", 81, 1, conversionData);
                }
            }
        }

        @Override
        public void onInstallConversionFailure(String s) {
            if (GameSdk.getInstance().getAdCallback() != null) {
                GameSdk.getInstance().getAdCallback().onInstallConversionFailure(s);
                Logger.log("AppsFlyerCallback,onInstallConversionFailure = " + s);
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
            if (GameSdk.getInstance().getAdCallback() != null) {
                GameSdk.getInstance().getAdCallback().onAppOpenAttribution(map);
                Logger.log("AppsFlyerCallback,onAppOpenAttribution = " + map);
            }
        }

        @Override
        public void onAttributionFailure(String s) {
            if (GameSdk.getInstance().getAdCallback() != null) {
                GameSdk.getInstance().getAdCallback().onAttributionFailure(s);
                Logger.log("AppsFlyerCallback,onAttributionFailure = " + s);
            }
        }
    }

    /**
     * Returns media_source when it is present. Otherwise it returns "Facebook Ads" when is_fb
     * equals "true", or else the agency value, which may be null. A null map or any exception
     * gives null.
     */
    private String extractMediaSource(Map<String, String> conversionData){
        String mediaSource = null;
        try {
            if (conversionData != null) {
                mediaSource = conversionData.get("media_source");
                if (TextUtils.isEmpty(mediaSource)) {
                    if (TextUtils.equals(conversionData.get("is_fb"), "true")) {
                        mediaSource = "Facebook Ads";
                    } else mediaSource = conversionData.get("agency");
                }
            }
        } catch (Exception e) {
            if (Logger.DEBUG) e.printStackTrace();
        }
        return mediaSource;
    }

    /**
     * The event is silently dropped until init has set application.
     */
    public void logEvent(String gpClass, String ucaName, String eventName, int from, int sceneId, String data) {
        if (application != null) {
        // The event is built against the stored application with the given name, origin, scene id
        // and data, and is then handed to EventReporter.
        DeferredEvent.Builder builder = new DeferredEvent.Builder(application);
        builder.setEventName(eventName);
        builder.setFrom(from);
        builder.setSceneId(sceneId);
        builder.setData(data);
        EventReporter.getInstance().report(application, builder.build());
        }
    }
}
