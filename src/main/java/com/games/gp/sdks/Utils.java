/*
 * Small context helpers for package checks, config and manifest values, resources and unit
 * conversion.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    public static boolean isInstall(Context context, String packageName) {
        // getPackageInfo throws when the package is absent, so any exception reads as not
        // installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The channel id and the app id are plain keys of the settings asset cha.chg.
     */
    public static String getChannelId(Context context) {
        return DataCenter.GetStringFromConfig(context, "channelId", "");
    }

    public static String getAppId(Context context) {
        return DataCenter.GetStringFromConfig(context, "appId", "");
    }

    /**
     * A string resource looked up by name, or def when there is none.
     */
    public static String getString(Context context, String name, String def) {
        // getIdentifier returns 0 when no string of that name exists, and that selects def.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? def : context.getString(id);
    }

    /**
     * Shown only on a test device, where the log test package is installed.
     */
    public static void tryShowTestToast(String msg) {
        // Needs a current activity from GlobalHelper; when that package is missing the message is
        // dropped without a trace.
        if (isInstall(GlobalHelper.getmCurrentActivity(), "com.joym.log.test")) {
            GlobalHelper.showToast(msg);
        }
    }

    /**
     * Manifest meta-data of the application, "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Values of any type come back through toString, so integer meta-data 5 reads as "5";
            // a lookup failure is logged and gives "".
            if (data != null && data.get(key) != null) {
                return data.get(key).toString();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return "";
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 is
        // 27.5, and adding 0.5 gives 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
