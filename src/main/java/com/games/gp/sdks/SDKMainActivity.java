/*
 * Hosts the Unity player and starts the SDK: onCreate registers this activity globally, records
 * the game start time, starts Firebase, network and analytics work on other threads, and ends by
 * uploading any stored pay records. It also forwards permission results to Unity as JSON and
 * passes every onActivityResult to a list of registered listeners. Log caches are flushed on pause
 * and on Home presses.
 */
package com.games.gp.sdks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.log.LogCache;
import com.games.gp.sdks.analysis.FirebaseAnalystics;
import com.games.gp.sdks.applog.AppLog;
import com.games.gp.sdks.config.FirebaseRemoteConfigManager;
import com.games.gp.sdks.exit.ExitPushManager;
import com.games.gp.sdks.screen.adapter.ScreenManager;
import com.games.gp.sdks.share.FacebookShareManager;
import com.games.gp.sdks.share.OnResultListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class SDKMainActivity extends UnityPlayerActivity {
    //tracking
    public static boolean isJumpToFBGroup = false;
    /**
     * Points to the most recently created instance; the background threads started in onCreate
     * read it.
     */
    public static SDKMainActivity mainAct = null;

    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the
     * main looper.
     */
    private Handler mHandler = new Handler();
    private HomeWatcher mHomeWatcher;
    /**
     * Every entry receives each onActivityResult; addActivityResultListener skips duplicates, but
     * the Facebook listener is added directly.
     */
    private ArrayList<OnResultListener> mActivityResultCallbacks = new ArrayList<OnResultListener>();
    public void addActivityResultListener(OnResultListener listener) {
        Logger.e("addActivityResultListener  >>" + listener);
        if (!mActivityResultCallbacks.contains(listener)) {
            Logger.e("addActivityResultListener success");
            mActivityResultCallbacks.add(listener);
        }
    }

    public void removeActivityResultListener(OnResultListener listener) {
        Logger.e("removeActivityResultListener  >>" + listener);
        mActivityResultCallbacks.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainAct = this;
        // Must come before PayLogManager.flush at the end of onCreate, because PayLogManager
        // builds its file paths from the activity GlobalHelper returns.
        GlobalHelper.setCurrentActivity(this);
        AppLog.initLog(this);
        Logger.initLog(this);
        DataCenter.addGameTimes();
        PayLogManager.gameStartTime = System.currentTimeMillis();
        GPSDK.staIshorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Any Throwable from the Firebase calls is caught so that the rest of onCreate still runs.
        try {
            if (DataCenter.isFcm(this)) {
                // 启用FCM时才启动
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.e("Unity", "FCM Token:" + token);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FirebaseRemoteConfigManager.initModule();
                    }
                }).start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DoInit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] strFlag = Sysgetter.getNetworkClass(mainAct);
                // Only a two-element result is sent: element 0 completes the event name and
                // element 1 is the value.
                if (strFlag.length == 2) {
                    FirebaseAnalystics.Send("NetTypes_" + strFlag[0], strFlag[1]);
                }
            }
        }).start();

        OnResultListener fbOnResultListener = FacebookShareManager.Init(SDKMainActivity.this);
        if (fbOnResultListener != null)
            mActivityResultCallbacks.add(fbOnResultListener);

        // Runs on the main thread one second later; the first-login events fire only when
        // DataCenter reports a first game, while ReLogin is sent on every launch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DataCenter.setFirstEnter();
                if (DataCenter.isFirstGame()) {
                    FirebaseAnalystics.Send("FirstLogin", "");
                    FacebookShareManager.sendEvent("FirstLogin", "");
                    if (GPSDK.isInstallFB())
                        FirebaseAnalystics.Send("fb_IsInstall", "");
                }

                FirebaseAnalystics.Send("ReLogin", "");
                FacebookShareManager.sendEvent("ReLogin", "");
                ExitPushManager.getInstance().Initialize(mainAct);
            }
        }, 1000);

        PlatManager.getPlat().initialize(this);
        // The platform object is also an OnResultListener, so it receives activity results after
        // initialize.
        addActivityResultListener(PlatManager.getPlat());
        FacebookShareManager.sendAppActivatedEvent();
        // Uploads pay records left from earlier runs, including sessions that were never ended.
        PayLogManager.flush();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Unity", "onRequestPermissionsResult: " + PermissionUtils.hasReadStoragePermission(mainAct));
        if (!PermissionUtils.hasReadStoragePermission(mainAct)) {
            UnityHelper.UnitySendMessage("SDKLinkUI", "RefuseStoragePermission", "");
        }
        // Builds a map from permission to result, for example {"android.permission.CAMERA": -2}: 0
        // means granted, -1 denied, and -2 denied with no rationale to show. grantResults is read
        // at the same index as permissions.
        if (permissions != null && permissions.length > 0) {
            JSONObject data = new JSONObject();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];

                // 被拒绝且不再提示理由时，表示完全拒绝 -> 返回-2
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (result != PackageManager.PERMISSION_GRANTED && !showRationale) {
                    result = -2;
                }

                try {
                    data.put(permission, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            UnityHelper.UnitySendMessage("SDKLinkUI", "onRequestPermissionsResult", data.toString());
        }
    }

    /**
     * Pressing or long-pressing Home flushes LogCache, as onPause does.
     */
    private void DoInit() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LogCache.flush();
            }

            @Override
            public void onHomeLongPressed() {
                LogCache.flush();
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        // The Home watcher registered in DoInit goes with this activity.
        mHomeWatcher.stopWatch();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("Unity", "onPause");
        LogCache.flush();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is read once on return and then cleared, so a single trip sends at most one
        // "Back" event.
        if (isJumpToFBGroup) {
            FirebaseAnalystics.Send("JoinFBGrop", "Back");
        }
        isJumpToFBGroup = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every listener gets the same ActivityResultData with success=true, in the order they
        // were added, before the superclass handles the result.
        if (mActivityResultCallbacks != null && mActivityResultCallbacks.size() > 0) {
            ActivityResultData data = new ActivityResultData();
            data.requestCode = requestCode;
            data.resultCode = resultCode;
            data.intent = intent;
            for (int i = 0; i < mActivityResultCallbacks.size(); i++) {
                OnResultListener callback = mActivityResultCallbacks.get(i);
                if (callback != null) {
                    callback.OnResult(true, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setContentView(View view) {
        // The view is swapped for ScreenManager's notch-fitted view when one is returned;
        // otherwise the original view is used.
        View notchView = ScreenManager.fitNotch(this, view);
        super.setContentView(notchView != null ? notchView : view);
    }
}
