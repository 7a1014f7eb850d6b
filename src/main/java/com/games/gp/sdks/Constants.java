/*
 * Holds a log switch and folder paths relative to the root that Sysgetter.getPath adds, each
 * ending in a slash so file names can be appended directly.
 */
package com.games.gp.sdks;

public class Constants {
    /**
     * ADNet.SendAdResult posts the ad results only while this is set.
     */
    public static boolean isSendLog = true;

    public static final String PATH_APP_ICON = "gpsdk/appicon/";
    public static final String PATH_AD_PIC = "gpsdk/adpic/";
    public static final String PATH_CONFIG = "gpsdk/config/";
}
