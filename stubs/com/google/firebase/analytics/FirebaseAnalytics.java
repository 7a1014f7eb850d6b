package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (no network): it prints and keeps each event as "name value".
 */
public class FirebaseAnalytics {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Only the "value" parameter is kept here; Firebase Analytics logs every parameter in the
     * bundle.
     */
    public void logEvent(String name, Bundle params) {
        String event = name + " " + params.getString("value");
        System.out.println("Firebase event " + event);
        events.add(event);
    }
}
