/*
 * Starts the Kochava tracker at process start with the app GUID from config key "kochava_appguid",
 * or "" if that key is absent. It shows the GUID in a toast when a certain test package is
 * installed.
 */
package com.games.gp.sdks;

import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

public class KochavaApplication  extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        String kochavaGlobalId =  DataCenter.GetStringFromConfig(getApplicationContext(), "kochava_appguid", "");
        KochavaManager.initSdk(kochavaGlobalId, getApplicationContext());

        if(Utils.isInstall(this,"com.joym.log.test")) {
            Toast.makeText(this, "Kochava集成成功：" + kochavaGlobalId, Toast.LENGTH_SHORT).show();
        }
    }
}
