/*
 * Holds the Facebook event logger and callback manager in static fields that Init sets, so
 * sendEvent needs Init to have run first or mLogger is null. Init returns the listener an activity
 * registers so that its results reach the callback manager.
 */
package com.games.gp.sdks.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.games.gp.sdks.ActivityResultData;
import com.games.gp.sdks.GlobalHelper;

public class FacebookShareManager {
    private static CallbackManager mCallbackManager = null;
    private static AppEventsLogger mLogger = null;

    /**
     * Returns the listener that hands the activity's results to Facebook's callback manager.
     */
    public static OnResultListener Init(Activity activity) {
        mLogger = AppEventsLogger.newLogger(activity);
        mCallbackManager = CallbackManager.Factory.create();
        return new OnResultListener() {
            @Override
            public void OnResult(boolean success, Object data) {
                ActivityResultData result = (ActivityResultData) data;
                mCallbackManager.onActivityResult(result.requestCode, result.resultCode, result.intent);
            }
        };
    }

    public static void sendEvent(String name, String count) {
        Bundle params = new Bundle();
        // An empty or null count leaves the bundle empty instead of sending an empty value.
        if (!TextUtils.isEmpty(count)) {
            params.putString("count", count);
        }
        mLogger.logEvent(name, params);
    }

    public static void sendAppActivatedEvent() {
        // Uses the current activity's application, so GlobalHelper must already hold an activity.
        AppEventsLogger.activateApp(GlobalHelper.getmCurrentActivity().getApplication());
    }
}
