package com.games.gp.sdks.applog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.games.gp.sdks.AppHost;

import example.api.ApiServer;

import java.util.List;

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
        ApiServer.stop();
        AppLog.reportSDKEvents("new", "b");
        AppHost.settle();
        long old = System.currentTimeMillis() / 1000 - (7 * 24 * 60 + 1);
        AppLogCache.addCache(new GameLog(new JSONObject("{\"logType\":5,\"id\":7,\"time\":" + old + "}")));
        ApiServer.start();

        List<String> sent = ApiServer.received("log/eventsLog");
        AppLogCache.flushLog(activity);
        AppHost.settle();
        AppLogCache.flushLog(activity);
        AppHost.settle();
        assertEquals(1, sent.size());
        assertEquals("new", new JSONObject(sent.get(0)).getString("event"));
        assertEquals(42, new JSONObject(sent.get(0)).getLong("id"));
        assertEquals(42, activity.getSharedPreferences("", 0).getLong("__app_log_last_id__", 0));
    }
}
