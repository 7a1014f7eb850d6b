/*
 * Checks that an event reported while the server is down is kept by LogCache and sent by flush
 * once the server is back.
 */
package com.games.gp.sdks.account.log;

import static org.junit.Assert.assertEquals;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.applog.AppLog;

import example.api.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogCacheTest {

    @Test
    public void flushSendsWhatIsCached() throws Exception {
        AppHost.start();
        ApiServer.stop();
        AppLog.reportSDKEvents("Home", "1");
        AppHost.settle();
        ApiServer.start();
        LogCache.flush();
        AppHost.settle();
        // Exactly one eventsLog post shows the cached event went out once after the flush.
        assertEquals(1, ApiServer.received("log/eventsLog").size());
    }
}
