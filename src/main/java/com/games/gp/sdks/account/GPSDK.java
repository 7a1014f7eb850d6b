/*
 * Holds the landscape flag and checks for the Facebook app through the current activity's package
 * manager.
 */
package com.games.gp.sdks.account;

import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Utils;

public class GPSDK {
    /**
     * The running activity's orientation: true in landscape.
     */
    public static boolean staIshorizontal = false;

    public static boolean isInstallFB() {
        return Utils.isInstall(GlobalHelper.getmCurrentActivity(), "com.facebook.katana");
    }
}
