/*
 * Static helpers that ask the PackageManager about this app or about another package by name. Each
 * one turns a missing package into a fallback value (null, "", 0 or false) instead of throwing.
 * isAppInstalled and the two version look-ups share getPackageInfo, so all three treat an unknown
 * package the same way.
 */
package app.ad.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager look-ups about this app and others.
 */
public class AppInfoUtil {

    /**
     * The activity's taskAffinity, or null when it cannot be read.
     */
    public static String getTaskName(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).taskAffinity;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Class name of the MAIN/LAUNCHER activity of pkg, or "" when it has none.
     */
    public static String getLauncherActivityName(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // queryIntentActivities may match several launcher activities, and only the first in the
        // returned order is used; a package that isn't installed gives an empty list, hence "".
        if (list == null || list.isEmpty()) {
            return "";
        }
        return list.get(0).activityInfo.name;
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Gives "" rather than null when the app's own package can't be read, though the
        // manifest's versionName itself may still be null.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // A failed look-up gives 0, which callers can't tell apart from a real version code of 0.
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
