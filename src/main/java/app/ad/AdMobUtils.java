/*
 * Helpers for AdMob: derive the test-device id from the device's ANDROID_ID, and turn a load error
 * code into text.
 */
package app.ad;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdMobUtils {

    /**
     * AdMob names a test device by the upper-case MD5 hex of its ANDROID_ID.
     */
    public static String getTestDeviceId(Context context) {
        // ANDROID_ID may be null; it is then hashed as an empty string instead of throwing.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (androidId == null ? "" : androidId).getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 16 digest bytes as a positive number. %032X then pads it to 32
            // upper-case hex digits, so a digest starting with a zero byte keeps its leading
            // zeros.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of an AdMob load error code.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network error";
            case 3:
                return "No fill";
            default:
                return "Unknown error";
        }
    }
}
