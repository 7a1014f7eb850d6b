/*
 * Tests AppLog. initLog fetches the event switch list and sends any cached logs. Afterwards only
 * game events the switch list enables are posted, and SDK events are posted only while
 * sys_events_send allows them.
 */
package com.games.gp.sdks.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.DataCenter;

import example.api.ApiServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    /**
     * The stub server fills this list with eventsLog bodies; each test clears it after setup so
     * that only its own posts are counted.
     */
    private final List<String> sent = ApiServer.received("log/eventsLog");

    @Test
    public void initLogFetchesTheSwitchListAndSendsTheCache() throws Exception {
        Activity activity = AppHost.start();
        sent.clear();
        AppLogCache.addCache(new GameLog("Shop_Open", "cached"));
        AppLog.initLog(activity);
        AppHost.settle();
        assertTrue(GameEventsSwichManager.checkCanUpload("level_start"));
        assertEquals(1, sent.size());
        assertEquals("cached", new JSONObject(sent.get(0)).getString("action"));
    }

    @Test
    public void onlySwitchedEventsAndEnabledSdkEventsAreSent() throws Exception {
        AppLog.initLog(AppHost.start());
        AppHost.settle();
        sent.clear();
        long now = System.currentTimeMillis() / 1000;
        AppLog.reportGameLog("LEVEL_WIN", "3");
        AppLog.reportGameLog("Level_Lose", "3");
        AppLog.reportSDKEvents("sdk_start", "1");
        DataCenter.SetIntToSp("sys_events_send", 0);
        // Setting sys_events_send to 0 stops SDK events, so sdk_off is not sent while sdk_start,
        // reported earlier, is.
        AppLog.reportSDKEvents("sdk_off", "1");
        AppHost.settle();

        // The two posts are LEVEL_WIN and sdk_start; Level_Lose is filtered out by the switch
        // list. Their order is not fixed, so the win is found by its content.
        assertEquals(2, sent.size());
        JSONObject win = new JSONObject(sent.get(sent.get(0).contains("LEVEL_WIN") ? 0 : 1));
        assertEquals("LEVEL_WIN", win.getString("event"));
        assertEquals("3", win.getString("action"));
        assertTrue(win.getLong("id") > 0);
        // time is in seconds and within one second of the report.
        assertTrue(Math.abs(win.getLong("time") - now) <= 1);
        assertTrue(sent.toString().contains("sdk_start"));
    }
}
