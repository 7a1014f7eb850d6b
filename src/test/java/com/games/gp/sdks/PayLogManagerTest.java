/*
 * Checks that PayLogManager keeps sessions it could not send in pay.log, and that flush later
 * uploads both ended and unfinished sessions and empties the file.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import example.api.ApiServer;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayLogManagerTest {

    @Test
    public void flushUploadsEachSessionAndRemovesWhatTheServerTook() throws Exception {
        Activity activity = AppHost.start();
        File payLog = new File(activity.getFilesDir(), "pay.log");
        // With the server down, the ended session stays in pay.log.
        ApiServer.stop();
        PayLogManager.startSession(activity, 2, "sku.a", "1.99", "GooglePay");
        PayLogManager.endSession();
        AppHost.settle();
        assertEquals(1, FileUtil.readJSONArray(payLog).length());

        // a session left in tmp.log, as when the process died
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 2000);
        PayLogManager.startSession(activity, 3, "sku.b", "2.99", "GooglePay");
        PayLogManager.addError("a");
        PayLogManager.addError("b");
        ApiServer.start();
        // flush also sends the unfinished session, marked with flag 1 and with its errors joined
        // by #; the ended one has no flag.
        PayLogManager.flush();
        AppHost.settle();
        // The server took every entry, so the file is left as an empty array.
        assertEquals(0, FileUtil.readJSONArray(payLog).length());

        JSONObject ended = null, left = null;
        for (String body : ApiServer.received("log/sdkPaylog")) {
            JSONObject entry = new JSONObject(new JSONObject(body).getString("pay_data"));
            // Every entry sent carries a send_time.
            assertTrue(entry.has("send_time"));
            if ("sku.a".equals(entry.getString("product"))) {
                ended = entry;
            } else {
                left = entry;
            }
        }
        assertFalse(ended.has("flag"));
        assertEquals(1, left.getInt("flag"));
        assertEquals("a#b", left.getString("err"));
    }
}
