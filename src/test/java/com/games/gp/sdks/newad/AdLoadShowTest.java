/*
 * Drives AdAPIV2 end to end against each ad network's stub, reading what the game received from
 * the messages sent to Unity. The first test loads the server's ad config plus three extra items
 * and expects one load success per config item and a failure for the item with no unit. It then
 * shows each showable item, expecting start, success and close in that order, and finally checks
 * the failure paths. The second test checks hasAdType for every network and ad type, including
 * AppLovin's dependence on its meta-data key.
 */
package com.games.gp.sdks.newad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.ad.net.ADNet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoadShowTest {

    /** The reverts, or with msg the "revert msg" pairs, of the messages the game got by that name. */
    static List<String> got(String method, boolean msg) throws Exception {
        List<String> all = new ArrayList<>();
        for (String m : AppHost.messages(method)) {
            JSONObject jo = new JSONObject(m);
            // optString gives an empty string when a message lacks revert or msg, so such messages
            // are kept instead of raising an error.
            all.add(jo.optString("revert") + (msg ? " " + jo.optString("msg") : ""));
        }
        return all;
    }

    @Test
    public void everyNetworkLoadsThenShowsAsItsControllerSays() throws Exception {
        AppHost.start();
        AdAPIV2.setEventObjName("AdManager");
        JSONArray config = new JSONArray(ADNet.getInstance().LoadServerAdConfig());
        // Copies config through its text so that the added items leave config unchanged; the later
        // loops count and show only config's items.
        JSONArray items = new JSONArray(config.toString())
                .put(new JSONObject("{plat:'mobvista',type:1,appId:'mv-example',appUnit:'',revert:'mv_none'}"))
                .put(new JSONObject("{plat:'ironsource',type:1,appId:'is',appUnit:'is-1',revert:'is_video'}"))
                .put(new JSONObject("{plat:'vungle',type:2,appId:'vungle-example',appUnit:'v-2',revert:'after_stop'}"));
        AdAPIV2.LoadAd(0, items.toString());
        AppHost.settle();
        for (int i = 0; i < config.length(); i++) {
            assertTrue(got("onLoadSuccess", false).contains(config.getJSONObject(i).getString("revert")));
        }
        // Only config's items succeed. The mobvista item fails with "no unit id", and the
        // ironsource and vungle items send neither a success nor a failure.
        assertEquals(config.length(), got("onLoadSuccess", false).size());
        assertEquals("[mv_none no unit id]", got("onLoadFail", true).toString());

        for (int i = 0; i < config.length(); i++) {
            JSONObject item = config.getJSONObject(i);
            // Banners (type 3) and gmg items are skipped here; they need their own views and are
            // exercised in BannerTest and GMGTest.
            if (item.getInt("type") != 3 && !"gmg".equals(item.getString("plat"))) {
                AdAPIV2.ShowAd(item.getInt("type"), item.toString());
                AppHost.settle();
                List<String> shown = new ArrayList<>();
                synchronized (UnityPlayer.messages) {
                    for (String[] m : UnityPlayer.messages) {
                        if (m[1].matches("onStartShow|onPlaySuccess|onClose")
                                && new JSONObject(m[2]).optString("revert").equals(item.getString("revert"))) {
                            shown.add(m[1]);
                        }
                    }
                }
                // Passing the item's text as the assertion message names the item whose show
                // sequence differed.
                assertEquals(item.toString(), Arrays.asList("onStartShow", "onPlaySuccess", "onClose"), shown);
            }
        }
        assertTrue(got("onPlayFail", false).isEmpty());

        // An admob unit that was never loaded fails with "cache error", and the mobvista item
        // whose load failed fails with "not ready".
        AdAPIV2.ShowAd(2, "{plat:'admob',type:2,appUnit:'never-loaded',revert:'admob_never'}");
        AdAPIV2.ShowAd(1, "{plat:'mobvista',type:1,appUnit:'',revert:'mv_none'}");
        AppHost.settle();
        assertTrue(got("onPlayFail", true).contains("admob_never cache error"));
        assertTrue(got("onPlayFail", true).contains("mv_none not ready"));
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(null).getConsentStatus());

        // A reward the SDK did not verify fails; a show before the load answers fails; a failed
        // load reaches its own item.
        Object tt = BaseBid.getCache("tt-rewarded");
        // listener is a private field of the cached tt ad; it is read by reflection so that
        // onRewardVerify can be called with verified set to false.
        Field listener = tt.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        ((TTRewardVideoAd.RewardAdInteractionListener) listener.get(tt)).onRewardVerify(false, 0, "");
        AdAPIV2.LoadAd(0, "[{plat:'facebook',type:2,appUnit:'fb-late',revert:'fb_late'},{plat:'facebook',type:1,appUnit:'fb-late-video',revert:'fb_late_video'},"
                + "{plat:'unity',type:1,appId:'unity-game-example',appUnit:'',revert:'unity_none'}]");
        // These shows follow LoadAd with no settle in between, so the facebook loads have not
        // answered yet and both shows fail with "cache error".
        AdAPIV2.ShowAd(2, "{plat:'facebook',type:2,appUnit:'fb-late',revert:'fb_late'}");
        AdAPIV2.ShowAd(1, "{plat:'facebook',type:1,appUnit:'fb-late-video',revert:'fb_late_video'}");
        AppHost.settle();
        assertTrue(got("onPlayFail", true).containsAll(Arrays.asList("tt_video verify fail", "fb_late cache error", "fb_late_video cache error")));
        assertFalse(got("onStartShow", false).contains("fb_late_video"));
        // The unity item has an empty appUnit, so its load fails with "no game id or placement
        // id".
        assertTrue(got("onLoadFail", true).contains("unity_none no game id or placement id"));
    }

    @Test
    public void hasAdTypeFollowsEachNetworkAndAppLovinsKey() throws Exception {
        Activity activity = AppHost.start();
        // Each network name is followed by the ad types it serves, written as digits; "-" matches
        // no digit, so ironsource answers false for every type.
        String[] served = "admob 123 facebook 123 applovin 12 unity 1 vungle 12 tt 12 mobvista 12 gmg 12 ironsource -".split(" ");
        for (int i = 0; i < served.length; i += 2) {
            // Types -1 through 5 include values that no network serves; for those, hasAdType must
            // return false.
            for (int type = -1; type <= 5; type++) {
                assertEquals(served[i] + type, served[i + 1].contains("" + type), AdAPIV2.hasAdType(served[i], type));
            }
        }
        // Removing applovin.sdk.key from the app's meta-data makes applovin report no type 1,
        // although it served type 1 above.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("applovin.sdk.key");
        assertFalse(AdAPIV2.hasAdType("applovin", 1));
    }
}
