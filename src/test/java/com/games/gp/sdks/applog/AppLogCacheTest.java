/*
 * Tests that app logs which fail to send are cached and resent on flush, except logs that are too
 * old. It also checks that new log ids continue from the last id stored in preferences.
 */
package com.games.gp.sdks.applog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.games.gp.sdks.AppHost;

import example.api.ApiServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogCacheTest {

    @Test
    public void failedLogsStayCachedUntilSentOrTooOld() throws Exception {
        Activity activity = AppHost.start();
        // the last id a previous run gave
        activity.getSharedPreferences("", 0).edit().putLong("__app_log_last_id__", 41).commit();
        // With the server stopped, the reported event fails and stays cached with the next id
        // after 41, which is 42.
        ApiServer.stop();
        AppLog.reportSDKEvents("new", "b");
        AppHost.settle();
        long now = System.currentTimeMillis() / 1000;
        // Log 7 is one second older than seven days and log 8 is three hours old; only 8 is
        // expected among the sent ids.
        AppLogCache.addCache(new GameLog(new JSONObject("{\"logType\":5,\"id\":7,\"time\":" + (now - (7 * 24 * 60 * 60 + 1)) + "}")));
        AppLogCache.addCache(new GameLog(new JSONObject("{\"logType\":5,\"id\":8,\"time\":" + (now - 3 * 60 * 60) + "}")));
        ApiServer.start();

        List<String> sent = ApiServer.received("log/eventsLog");
        AppLogCache.flushLog(activity);
        AppHost.settle();
        // Flushing a second time still leaves two posts, so a log that was sent is not sent again.
        AppLogCache.flushLog(activity);
        AppHost.settle();
        assertEquals(2, sent.size());
        Set<Long> ids = new HashSet<>();
        for (String s : sent) {
            ids.add(new JSONObject(s).getLong("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList(42L, 8L)), ids);
        // The stored last id has advanced to the id given to the new event.
        assertEquals(42, activity.getSharedPreferences("", 0).getLong("__app_log_last_id__", 0));
    }
}
