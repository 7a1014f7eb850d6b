package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Vungle SDK (no network, nothing drawn), answering on the main looper: init
 * succeeds for a non-empty app id; a load, once initialized, fills a non-empty placement id; a
 * play of a filled placement starts, rewards and ends it completed, else errs.
 */
public class Vungle {
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized = false;

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !TextUtils.isEmpty(appId);
            if (initialized) {
                callback.onSuccess();
            } else {
                callback.onError(new VungleException("no app id"));
            }
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized && !TextUtils.isEmpty(placementId)) {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new VungleException("not initialized or no placement id"));
            }
        });
    }

    /**
     * adConfig is ignored; Vungle's own playAd applies an AdConfig's options.
     */
    public static void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded.contains(placementId)) {
                callback.onError(placementId, new VungleException("not loaded: " + placementId));
                return;
            }
            // Always ends completed and rewarded with nothing shown, unlike Vungle, which reports
            // what the viewer did.
            callback.onAdStart(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }
}
