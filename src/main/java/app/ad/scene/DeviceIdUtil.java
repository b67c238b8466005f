/*
 * Reads the secure setting ANDROID_ID, which EventReporter sends as the device_id field.
 */
package app.ad.scene;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * The device's ANDROID_ID; null when the system has none.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
