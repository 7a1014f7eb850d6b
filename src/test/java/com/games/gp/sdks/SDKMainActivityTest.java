/*
 * Runs SDKMainActivity's start with Facebook installed, a saved pay log and the server up. It
 * checks what happens at once and what happens only after the delayed tasks run.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.games.gp.sdks.config.FirebaseRemoteConfigManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import example.api.ApiServer;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKMainActivityTest {

    @Test
    public void startWiresTheModulesAndOneSecondLaterTheLoginEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        // A saved pay log entry, so the start can be seen uploading it.
        FileUtil.writeJSONArray(app.getFilesDir() + "/pay.log", new JSONArray().put(new JSONObject().put("bt", 5).put("cid", 2)));
        ApiServer.start();

        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        // Only the due main-thread tasks run here, so the delayed login events are still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, SDKMainActivity.mainAct);
        assertSame(activity, GlobalHelper.getmCurrentActivity());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.startsWith("FCM Token:"));
        assertEquals("[fb_mobile_activate_app null]", AppEventsLogger.events.toString());
        // FirstLogin is not sent before the clock moves on.
        assertFalse(FirebaseAnalytics.events.contains("FirstLogin "));

        // settle moves the clock on, so the one-second login events fire; with Facebook installed,
        // fb_IsInstall is sent as well.
        AppHost.settle();
        assertTrue(FirebaseAnalytics.events.get(0).startsWith("NetTypes_"));
        assertTrue(FirebaseAnalytics.events.containsAll(List.of("FirstLogin ", "fb_IsInstall ", "ReLogin ")));
        assertTrue(AppEventsLogger.events.containsAll(List.of("FirstLogin null", "ReLogin null")));
        // Start also loads remote config, uploads the saved pay entry, makes charge details
        // available, sends one gmgADIssue3 request and writes the exit pictures into the config
        // path.
        assertTrue(FirebaseRemoteConfigManager.waitRemoteConfig("lt_bidding_ads", "").contains("remote_unity_video"));
        assertEquals(5, new JSONObject(new JSONObject(ApiServer.received("log/sdkPaylog").get(0)).getString("pay_data")).getInt("bt"));
        assertTrue(PlatManager.getPlat().getChargeDetailImmediate(1, "com.prilevel.cityhunter.gems_100") != null);
        assertEquals(1, ApiServer.received("apporder/gmgADIssue3").size());
        assertTrue(new File(Sysgetter.getPath(Constants.PATH_CONFIG) + "exit_farm.png").exists());
        assertTrue(new File(Sysgetter.getPath(Constants.PATH_CONFIG) + "exit_city.png").exists());

        // A second launch counts as a relogin and not a first login: FirstLogin stays at 1 while
        // ReLogin reaches 2.
        AppHost.launch();
        AppHost.settle();
        assertEquals(1, Collections.frequency(FirebaseAnalytics.events, "FirstLogin "));
        assertEquals(2, Collections.frequency(FirebaseAnalytics.events, "ReLogin "));
    }
}
