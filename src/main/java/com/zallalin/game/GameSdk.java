/*
 * Sets up ad loading, event tracking, app lifecycle tracking and push services for a game from one
 * AdKeyConfig, through one shared instance. init stores the app, config, callback and debug flag,
 * turns on debug in the tracker and loader, and starts ServiceInitializer with the config keys and
 * the eventLogger bridge. It then asks for a token and returns at once; EventTracker and AdLoader
 * are only set up later, in the token callback. The paying-use flag is kept in shared prefs and
 * can only be read or written after init.
 */
package com.zallalin.game;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.ad.scene.AdLoader;
import app.ad.scene.AdManager;
import app.ad.scene.Logger;
import app.ad.scene.DeviceIdUtil;
import app.ad.scene.EventLogger;
import app.ad.scene.EventTracker;
import app.ad.scene.LifecycleRegistryHolder;
import app.ad.scene.PrefsHelper;
import app.ad.scene.ServiceInitializer;
import app.ad.scene.TokenHelper;
import b.a.ac.AdKeyConfig;
import b.a.ac.FCMBaseServiceListener;
import b.a.ac.GameAdCallback;

import java.util.Arrays;

public class GameSdk {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static GameSdk instance;

    private Application application;
    /**
     * Set to true before any service is set up, so any later init call is logged and its arguments
     * ignored.
     */
    private boolean initialized;
    /**
     * Sets debug on EventTracker and AdLoader, shows the toast and turns on logAdKeyConfig.
     */
    private boolean debugMode;//sdk debug model
    private AdKeyConfig adKeyConfig;
    private GameAdCallback adCallback;

    /**
     * Forwards each event level to the matching EventTracker method, with all seven arguments in
     * the same order.
     */
    private static EventLogger eventLogger = new EventLogger() {
        @Override
        public void onEvent(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
            EventTracker.trackEvent(first, second, third, fourth, fifth, sixth, seventh);
        }

        @Override
        public void onEventWarn(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
            EventTracker.trackEventWarn(first, second, third, fourth, fifth, sixth, seventh);
        }

        @Override
        public void onEventError(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
            EventTracker.trackEventError(first, second, third, fourth, fifth, sixth, seventh);
        }

        @Override
        public void onEventInfo(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
            EventTracker.trackEventInfo(first, second, third, fourth, fifth, sixth, seventh);
        }
    };

    private GameSdk() {
    }

    public static GameSdk getInstance() {
        if (instance == null) {
            instance = new GameSdk();
        }
        return instance;
    }

    /**
     * adKeyConfig must not be null, because its getters are called right away without a check;
     * application, adKeyConfig and adCallback are stored for the getters below.
     */
    public void init(Application application, final AdKeyConfig adKeyConfig, final GameAdCallback adCallback, boolean isDebug) {
        if (this.initialized) {
            Logger.log("game sdk is initialized");
            return;
        }
        this.initialized = true;
        this.application = application;
        this.adKeyConfig = adKeyConfig;
        this.adCallback = adCallback;
        this.debugMode = isDebug;
        EventTracker.setDebug(isDebug);
        AdLoader.getInstance().setDebug(isDebug);
        LifecycleRegistryHolder.getRegistry().register(application);
        // isDebugMode() already returns the isDebug value here, because the field is assigned a
        // few lines above.
        ServiceInitializer.getInstance().init(application, adKeyConfig.getAppKey(), adKeyConfig.getDisPlayIoKey(), adKeyConfig.getTcashKey(),
                adKeyConfig.getUnityGameId(), adKeyConfig.getVungleKey(), adKeyConfig.getIronSourceKey(), isDebugMode(), false, eventLogger);
        // Read once and kept in a final local so the token callback can use it.
        final String deviceId = DeviceIdUtil.getAndroidId(application);
        // EventTracker and AdLoader are set up only after a token arrives, because both need it;
        // until then only the steps outside this callback have run.
        TokenHelper.fetchToken(application, new TokenHelper.Callback() {
            @Override
            public void onToken(String token) {
                // Uses the application and config saved on this instance by the assignments above.
                EventTracker.init(getApplication(), getAdKeyConfig().getAppKey(), token, deviceId);
                AdLoader.getInstance().init(getAdKeyConfig().getAppKey(), getAdKeyConfig().getEntranceId(), token, deviceId);
                ServiceInitializer.getInstance().setPushToken(token);
            }
        });
        // Runs straight after the token request and does not wait for the token.
        AdManager.getInstance().init(application, isDebug);
        Log.i("BusinessDebug", "GSDK-v2.1.8");
        if (this.isDebugMode()) {
            Toast.makeText(application, "Debug mode!!!", Toast.LENGTH_SHORT).show();
        }
        logAdKeyConfig();
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public AdKeyConfig getAdKeyConfig() {
        return adKeyConfig;
    }

    public GameAdCallback getAdCallback() {
        return adCallback;
    }

    /**
     * Throws before init has run, when getApplication would still be null; if the key was never
     * stored, the default false is returned.
     */
    public boolean isPayingUse() {
        if (!initialized) {
            throw new NullPointerException("Sdk is not init");
        }
        return (boolean) PrefsHelper.get(getApplication(), "paying_use", false);
    }

    /**
     * Writes the same "paying_use" key that isPayingUse reads, so the value lasts across launches.
     */
    public void setPayingUse(boolean isPayingUse) {
        if (!initialized) {
            throw new NullPointerException("Sdk is not init");
        }

        PrefsHelper.put(getApplication(), "paying_use", isPayingUse);
    }

    /**
     * Logs nothing unless debug mode is on; each string key is logged only if it is not empty,
     * each array only if it is not null, and entranceId is logged in every case.
     */
    private void logAdKeyConfig() {
        if (!isDebugMode() || adKeyConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(adKeyConfig.getAppKey())) {
            Logger.log("set appKey = " + adKeyConfig.getAppKey());
        }
        if (!TextUtils.isEmpty(adKeyConfig.getUnityGameId())) {
            Logger.log("set unityGameId = " + adKeyConfig.getUnityGameId());
        }
        if (!TextUtils.isEmpty(adKeyConfig.getDisPlayIoKey())) {
            Logger.log("set displayIoKey = " + adKeyConfig.getDisPlayIoKey());
        }
        if (!TextUtils.isEmpty(adKeyConfig.getTcashKey())) {
            Logger.log("set TCashKey = " + adKeyConfig.getTcashKey());
        }
        if (!TextUtils.isEmpty(adKeyConfig.getVungleKey())) {
            Logger.log("set VungleKey = " + adKeyConfig.getVungleKey());
        }
        if (!TextUtils.isEmpty(adKeyConfig.getIronSourceKey())) {
            Logger.log("set IronSourceKey = " + adKeyConfig.getIronSourceKey());
        }
        if (adKeyConfig.getPurchaseServiceIds() != null) {
            Logger.log("set PurchaseServiceIds = " + Arrays.toString(adKeyConfig.getPurchaseServiceIds()));
        }
        if (adKeyConfig.getServiceIds() != null) {
            Logger.log("set ServiceIds = " + Arrays.toString(adKeyConfig.getServiceIds()));
        }
        Logger.log("entranceId = " + adKeyConfig.getEntranceId());
    }

    /**
     * Undoes the lifecycle registration made in init; initialized stays true, so calling init
     * again still does nothing.
     */
    public void releaseApplication(Application application) {
        LifecycleRegistryHolder.getRegistry().unregister(application);
    }

    public void logMessage(String message) {
        EventTracker.sendMessage(message);
    }

    /**
     * The listener is passed to AdManager; GameSdk keeps no reference to it.
     */
    public void setMessageListener(FCMBaseServiceListener listener) {
        AdManager.getInstance().registerListener(listener);
    }
}
