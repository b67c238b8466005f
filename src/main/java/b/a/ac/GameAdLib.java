/*
 * Singleton entry point that forwards initialization, teardown and a few user flags to the GameSdk
 * singleton.
 */
package b.a.ac;

import android.app.Application;

import com.zallalin.game.GameSdk;

public class GameAdLib {

    private static volatile GameAdLib instance;


    /**
     * Double-checked locking; the volatile field makes the instance created by one thread visible
     * to the others once the outer null check fails.
     */
    public static GameAdLib getInstance() {

        if (instance == null) {
            synchronized (GameAdLib.class) {
                if (instance == null) {
                    instance = new GameAdLib();
                }
            }
        }

        return instance;
    }


    public void init(Application application, AdKeyConfig adKeyConfig, GameAdCallback callback, boolean enableDebug) {
        GameSdk.getInstance().init(application, adKeyConfig, callback, enableDebug);
    }
    /**
     * Same as the four-argument form with debug turned off.
     */
    public void init(Application application, AdKeyConfig adKeyConfig, GameAdCallback callback) {
        GameSdk.getInstance().init(application,adKeyConfig, callback, false);
    }

    public void onDestroy(Application application) {
        GameSdk.getInstance().releaseApplication(application);
    }

    /**
     * Hands the tag to GameSdk.logMessage; nothing here stores it.
     */
    public void setABTest(String tag) {
        GameSdk.getInstance().logMessage(tag);
    }

    public void setFCMServiceListener(FCMBaseServiceListener listener) {
        GameSdk.getInstance().setMessageListener(listener);
    }

    public void setPayingUse(boolean isPayingUse) {
        GameSdk.getInstance().setPayingUse(isPayingUse);
    }

}
