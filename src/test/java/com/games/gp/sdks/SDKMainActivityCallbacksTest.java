/*
 * Tests how SDKMainActivity passes Android callbacks on. Permission results go to Unity as JSON,
 * and activity results go to registered listeners and to Facebook's callback manager. The home key
 * and pause flush the event log, and a resume after a group jump is logged once.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.games.gp.sdks.share.OnResultListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import example.api.ApiServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKMainActivityCallbacksTest {

    @Test
    public void permissionResultsReachTheGame() throws Exception {
        SDKMainActivity activity = AppHost.launch();
        AppHost.settle();
        // Clears the start-up messages so that only this call's messages are counted.
        UnityPlayer.messages.clear();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        int denied = PackageManager.PERMISSION_DENIED;
        // A granted permission maps to 0, a denial with a rationale to show maps to -1, and a
        // denial without one maps to -2; so here camera gives -2, audio -1 and storage 0.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{denied, denied, PackageManager.PERMISSION_GRANTED});
        AppHost.settle();
        JSONObject result = new JSONObject(AppHost.messages("onRequestPermissionsResult").get(0));
        assertEquals(-2, result.getInt(Manifest.permission.CAMERA));
        assertEquals(-1, result.getInt(Manifest.permission.RECORD_AUDIO));
        assertEquals(0, result.getInt(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The app does not yet hold storage, so RefuseStoragePermission is sent once even though
        // the result array says granted.
        assertEquals(1, AppHost.messages("RefuseStoragePermission").size());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With storage now held, request code 2 sends neither message again.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        AppHost.settle();
        assertEquals(1, AppHost.messages("RefuseStoragePermission").size());
        assertEquals(1, AppHost.messages("onRequestPermissionsResult").size());
    }

    @Test
    public void activityResultsReachEachListenerOnce() throws Exception {
        SDKMainActivity activity = AppHost.launch();
        List<Object> got = new ArrayList<>();
        OnResultListener listener = (success, data) -> got.add(data);
        activity.addActivityResultListener(listener);
        // Adding the same listener twice still gives one call per result.
        activity.addActivityResultListener(listener);
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(1, got.size());
        assertEquals(7, ((ActivityResultData) got.get(0)).requestCode);
        // Facebook's callback manager gets every result, whether or not any listener is
        // registered.
        assertEquals(List.of(7), CallbackManager.Factory.last.requestCodes);

        activity.removeActivityResultListener(listener);
        // After removal the listener gets nothing, while Facebook still does.
        activity.onActivityResult(8, Activity.RESULT_OK, null);
        assertEquals(1, got.size());
        assertEquals(List.of(7, 8), CallbackManager.Factory.last.requestCodes);
    }

    @Test
    public void homeKeyAndPauseFlushTheLogCacheAndResumeSendsTheGroupJumpOnce() throws Exception {
        ApiServer.start();
        ActivityController<SDKMainActivity> controller = Robolectric.buildActivity(SDKMainActivity.class).setup();
        AppHost.settle();
        List<String> sent = ApiServer.received("log/eventsLog");
        // For each reason an event is logged while the server is down, so it stays cached; then
        // the home-key broadcast or the pause must send it.
        for (String reason : new String[]{"homekey", "pause"}) {
            ApiServer.stop();
            com.games.gp.sdks.applog.AppLog.reportSDKEvents(reason, "1");
            AppHost.settle();
            ApiServer.start();
            if (reason.equals("homekey")) {
                controller.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            } else {
                controller.pause();
            }
            AppHost.settle();
            // The last upload must contain the reason.
            assertTrue(sent.get(sent.size() - 1).contains(reason));
        }
        SDKMainActivity.isJumpToFBGroup = true;
        // The flag makes the first resume log JoinFBGrop Back, and the second resume logs nothing,
        // so the flag is cleared after one use.
        controller.resume().pause().resume();
        assertEquals(1, Collections.frequency(FirebaseAnalytics.events, "JoinFBGrop Back"));
    }
}
