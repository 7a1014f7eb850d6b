/*
 * Starts one Firebase Remote Config fetch and lets other threads wait for it: initModule arms a
 * latch that the fetch releases, and waitRemoteConfig blocks on that latch before reading a value.
 */
package com.games.gp.sdks.config;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FirebaseRemoteConfigManager {
    /**
     * Null until initModule starts the fetch; counted down when the fetch has ended.
     */
    private static CountDownLatch mFetchLatch = null;
    private static boolean mFetched = false;

    public static void initModule() {
        final CountDownLatch latch = new CountDownLatch(1);
        mFetchLatch = latch;
        // The listener counts down the latch it captured, so an earlier fetch can never release a
        // later initModule's latch.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            mFetched = task.isSuccessful();
            Logger.i("remote config fetched: " + mFetched);
            latch.countDown();
        });
    }

    /**
     * The remote value once the fetch has ended; def when it failed, took over 10 s, was never
     * started, or has no value for key.
     */
    public static String waitRemoteConfig(String key, String def) {
        CountDownLatch latch = mFetchLatch;
        try {
            // Blocks the calling thread for up to 10 s, which stalls the UI if it is called on the
            // main thread.
            if (latch == null || !latch.await(10, TimeUnit.SECONDS) || !mFetched) {
                return def;
            }
            String value = FirebaseRemoteConfig.getInstance().getString(key);
            // An unknown key reads as "", so an empty value also yields def.
            return TextUtils.isEmpty(value) ? def : value;
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
