/*
 * Logs one Firebase Analytics event with its value under the "value" parameter, through the
 * current activity.
 */
package com.games.gp.sdks.analysis;

import android.os.Bundle;

import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalystics {

    public static void Send(String event, String value) {
        try {
            Bundle params = new Bundle();
            params.putString("value", value);
            FirebaseAnalytics.getInstance(GlobalHelper.getmCurrentActivity()).logEvent(event, params);
        } catch (Throwable e) {
            Logger.e("FirebaseAnalystics.Send " + event + " >> " + e);
        }
    }
}
