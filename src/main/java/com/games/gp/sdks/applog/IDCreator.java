/*
 * Both methods share one lock, so concurrent callers get distinct ids.
 */
package com.games.gp.sdks.applog;

/**
 * Log ids: the last one given is kept through Saver, so ids keep rising across runs.
 */
class IDCreator {
    private static final String KEY = "__app_log_last_id__";
    private static long lastId = -1;

    static synchronized void initCreator() {
        if (lastId < 0) {
            lastId = Saver.getLong(KEY);
        }
    }

    static synchronized long newId() {
        initCreator();
        lastId++;
        // The id is saved before it is returned: with 41 stored, the next call returns and stores
        // 42.
        Saver.saveLong(KEY, lastId);
        return lastId;
    }
}
