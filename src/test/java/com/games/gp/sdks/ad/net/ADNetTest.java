/*
 * Tests ADNet's server calls against the stub ApiServer: loading the ad config, reporting ad
 * results and fetching exit data. It checks both the answers and the request bodies ADNet sent.
 */
package com.games.gp.sdks.ad.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.ad.models.PushType;

import example.api.ApiServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADNetTest {

    @Test
    public void adNetTalksToTheServer() throws Exception {
        AppHost.start();
        JSONArray config = new JSONArray(ADNet.getInstance().LoadServerAdConfig());
        assertEquals("admob", config.getJSONObject(0).getString("plat"));
        // The request for the config carries adversion "12".
        assertEquals("12", new JSONObject(ApiServer.received("biddingad/getBiddingConfig").get(0)).getString("adversion"));

        ADNet.getInstance().SendAdResult("admob", PushType.Video, 3, "ok", "unit-1");
        ADNet.getInstance().SendAdResult("tt", PushType.AD, 0, "fail", "");
        List<String> sent = ApiServer.received("apporder/addIosLog");
        JSONObject first = new JSONObject(sent.get(0));
        assertEquals("admob", first.getString("type"));
        // PushType.Video goes out as ad_type "1", and the int site as the string "3"; the second
        // report shows that an empty unit is left out of the body.
        assertEquals("1", first.getString("ad_type"));
        assertEquals("3", first.getString("site"));
        assertEquals("ok", first.getString("result"));
        assertEquals("unit-1", first.getString("unit"));
        assertFalse(new JSONObject(sent.get(1)).has("unit"));

        // GPSDK.staIshorizontal selects the screen value sent: true gives "1" and false gives "2",
        // as the two recorded requests show.
        GPSDK.staIshorizontal = true;
        String exit = ADNet.getInstance().GetExitData();
        GPSDK.staIshorizontal = false;
        ADNet.getInstance().GetExitData();
        assertEquals(1, new JSONObject(exit).getInt("status"));
        assertEquals("1", new JSONObject(ApiServer.received("apporder/gmgADIssue3").get(0)).getString("screen"));
        assertEquals("2", new JSONObject(ApiServer.received("apporder/gmgADIssue3").get(1)).getString("screen"));
    }
}
