/*
 * Thin wrappers over SharedPreferences, with one private file for each spName.
 */
package com.games.gp.sdks.account;

import android.content.Context;

/**
 * Records kept in the SharedPreferences file named spName; an absent record reads as "".
 */
public class RecordUtil {

    /**
     * apply updates the in-memory store at once and writes to disk in the background, so a
     * readRecord right after sees the new value.
     */
    public static void writeRecord(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readRecord(Context context, String spName, String key) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void removeRecord(Context context, String spName, String key) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
