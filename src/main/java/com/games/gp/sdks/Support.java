/*
 * Thin helpers: the print methods pass straight to Android's Log, and post2 sends JSON as a raw
 * body through GPHttp.
 */
package com.games.gp.sdks;

import android.util.Log;

import org.json.JSONObject;

public class Support {

    public static void printI(String tag, String s) {
        Log.i(tag, s);
    }

    public static void printE(String tag, String s) {
        Log.e(tag, s);
    }

    /**
     * Posts the JSON as the request body and returns the response body, "" on failure.
     */
    public String post2(String url, JSONObject params) {
        return GPHttp.postString(url, "", params);
    }
}
