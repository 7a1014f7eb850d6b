/*
 * Tests AdAPIV2 on the host that AppHost builds. Each call answers Unity asynchronously, so every
 * check first waits in AppHost.settle and then reads the messages under the method name it passed.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.AppEventsLogger;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.config.FirebaseRemoteConfigManager;
import com.games.gp.sdks.share.FacebookShareManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import example.api.ApiServer;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAPIV2Test {

    @Test
    public void adConfigComesOnceFromTheFirstNonEmptySource() throws Exception {
        AppHost.start();
        // With the server up, the config comes from the server and matches what ADNet loads.
        AdAPIV2.getAdConfig("AdConfig", "onServer");
        AppHost.settle();
        assertEquals(Arrays.asList(ADNet.getInstance().LoadServerAdConfig()), AppHost.messages("onServer"));

        // With the server down and remote config not started, the answer is exactly one empty
        // message, not silence.
        ApiServer.stop();
        AdAPIV2.getAdConfig("AdConfig", "onNone");
        AppHost.settle();
        assertEquals(Collections.singletonList(""), AppHost.messages("onNone"));

        // Once remote config is started it supplies the config, and the size check proves a single
        // answer rather than one per source.
        FirebaseRemoteConfigManager.initModule();
        AdAPIV2.getAdConfig("AdConfig", "onRemote");
        AppHost.settle();
        assertEquals(1, AppHost.messages("onRemote").size());
        assertEquals("remote_unity_video", new JSONArray(AppHost.messages("onRemote").get(0)).getJSONObject(0).getString("revert"));
    }

    @Test
    public void admobWithoutAppIdFailsInit() throws Exception {
        AppHost.start();
        AdAPIV2.setEventObjName("AdManager");
        // An empty appId makes admob init fail, and the failure carries code -1 and echoes the
        // entry's revert value.
        AdAPIV2.LoadAd(0, "[{plat:'admob',type:2,appId:'',appUnit:'admob-interstitial',revert:'no_id'}]");
        AppHost.settle();
        assertEquals("[{\"code\":-1,\"msg\":\"init fail\",\"revert\":\"no_id\"}]", AppHost.messages("onLoadFail").toString());
    }

    @Test
    public void logsVipAndDefaultConfig() throws Exception {
        FacebookShareManager.Init(AppHost.start());
        // Facebook and Firebase logs are recorded at once, so no settle is needed before checking
        // them.
        AdAPIV2.sendFacebookLog("ad_show", "2");
        AdAPIV2.sendFirebaseLog("ad_click", "1");
        assertTrue(AppEventsLogger.events.contains("ad_show 2"));
        assertTrue(FirebaseAnalytics.events.contains("ad_click 1"));

        // The LT log goes to apporder/addIosLog on another thread; a null result is sent as the
        // text null.
        AdAPIV2.sendLTLog("admob", 1, 3, null, "unit-1");
        AppHost.settle();
        JSONObject sent = new JSONObject(ApiServer.received("apporder/addIosLog").get(0));
        assertEquals("admob 1 null 3 unit-1", sent.getString("type") + " " + sent.getString("ad_type") + " "
                + sent.getString("result") + " " + sent.getString("site") + " " + sent.getString("unit"));

        assertFalse(AdAPIV2.checkIsVIP());
        // Only the value 1 marks a VIP; both unset and 2 do not.
        DataCenter.SetIntToSp("is_ad_vip", 2);
        assertFalse(AdAPIV2.checkIsVIP());
        DataCenter.SetIntToSp("is_ad_vip", 1);
        assertTrue(AdAPIV2.checkIsVIP());

        assertEquals("default_ad", new JSONArray(AdAPIV2.getDefaultAdConfig()).getJSONObject(0).getString("revert"));
    }
}
