/*
 * Reads device state through a given context or the current activity: the network class, a path
 * under the app's storage root, and the screen metrics. getPath and getDisplayMetrics need
 * GlobalHelper to hold a current activity.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

public class Sysgetter {

    /**
     * The network class as {name, detail}: {"none", ""} offline, {"wifi", ...}, or the mobile
     * generation ("2G" to "5G") with the subtype name.
     */
    public static String[] getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is handled as if the device were offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new String[]{"none", ""};
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new String[]{"wifi", info.getTypeName()};
        }
        // Any subtype not listed below keeps "unknown", while the second element still carries the
        // system's subtype name.
        String name = "unknown";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                name = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                name = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                name = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                name = "5G";
                break;
        }
        return new String[]{name, info.getSubtypeName()};
    }

    /**
     * The app's storage root plus rel; a path already under the root comes back unchanged.
     */
    public static String getPath(String rel) {
        // Prefers the app's external files folder and falls back to internal storage when
        // getExternalFilesDir gives null, as it does when external storage is unavailable.
        Activity activity = GlobalHelper.getmCurrentActivity();
        File dir = activity.getExternalFilesDir(null);
        String root = (dir != null ? dir : activity.getFilesDir()).getAbsolutePath() + "/";
        // With root /r/, getPath("gpsdk/adpic/") gives /r/gpsdk/adpic/, and passing that result in
        // again returns it unchanged, so applying it twice never doubles the root.
        return rel.startsWith(root) ? rel : root + rel;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return GlobalHelper.getmCurrentActivity().getResources().getDisplayMetrics();
    }
}
