package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Facebook's app events (no network): it prints and keeps each event as
 * "name count".
 */
public class AppEventsLogger {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        record("fb_mobile_activate_app", null);
    }

    /**
     * Only the "count" parameter is kept here and the rest of the bundle is dropped, while
     * Facebook logs every parameter.
     */
    public void logEvent(String name, Bundle params) {
        record(name, params.getString("count"));
    }

    private static void record(String name, String count) {
        System.out.println("Facebook event " + name + " " + count);
        events.add(name + " " + count);
    }
}
