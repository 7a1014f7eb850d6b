/*
 * Holds one GooglePay created when the class loads, and every getPlat call returns that same
 * instance.
 */
package com.games.gp.sdks;

import com.games.gp.sdks.pay.GooglePay;
import com.games.gp.sdks.pay.PayBase;

/** The app's pay platform: Google Play. */
public class PlatManager {
    private static final PayBase mPlat = new GooglePay();

    public static PayBase getPlat() {
        return mPlat;
    }
}
