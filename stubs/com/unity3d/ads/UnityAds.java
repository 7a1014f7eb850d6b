package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Unity Ads (no network, nothing drawn). Its listeners hear, on the main looper: a
 * placement ready once loaded (initialized with a non-empty game id, non-empty placement id),
 * else an error; a show of a ready placement starts and completes, else an error.
 */
public class UnityAds {
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();
    private static String gameId = "";

    /**
     * Unity Ads also reports SKIPPED and ERROR; a show here always finishes COMPLETED.
     */
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT, SHOW_ERROR
    }

    /**
     * Only stores the id here, while Unity Ads also starts its SDK and contacts its servers.
     */
    public static void initialize(Context context, String id) {
        gameId = id;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void load(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(placementId);
            if (ok) {
                ready.add(placementId);
            }
            for (IUnityAdsListener listener : listeners) {
                if (ok) {
                    listener.onUnityAdsReady(placementId);
                } else {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no game id or placement id");
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : listeners) {
                if (ready.contains(placementId)) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                } else {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready: " + placementId);
                }
            }
        });
    }
}
