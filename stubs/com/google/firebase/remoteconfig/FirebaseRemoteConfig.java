package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (no network): the file remote_config.properties beside it
 * plays the console. fetchAndActivate reads it off the main thread and completes on the main
 * looper; the fetch fails when the file can't be read.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private volatile Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        final Task<Boolean> task = new Task<>();
        new Thread(() -> {
            Properties fetched = new Properties();
            boolean ok;
            try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
                fetched.load(in);
                active = fetched;
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean success = ok;
            // The result here is true whenever the file was read, whereas Firebase gives false
            // when the fetched values were already active.
            new Handler(Looper.getMainLooper()).post(() -> task.complete(success, success));
        }).start();
        return task;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
