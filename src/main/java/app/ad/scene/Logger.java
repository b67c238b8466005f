/*
 * Debug-only logging under one fixed tag: every method writes to logcat only while the static
 * DEBUG flag is true, so nothing is written before it is switched on.
 */
package app.ad.scene;

import android.util.Log;

import java.util.Arrays;

/**
 * The SDK's log. Nothing is written unless DEBUG is on (AdManager.init sets it).
 */
public class Logger {
    private static final String TAG = "BusinessDebug";
    public static boolean DEBUG = false;

    public static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (DEBUG) {
            Log.i(TAG, message);
        }
    }

    public static void log(String message, Object... values) {
        if (DEBUG) {
            // Extra values are appended as one bracketed list, e.g. log("ad", 3, "x") writes "ad
            // [3, x]".
            Log.d(TAG, message + " " + Arrays.toString(values));
        }
    }
}
