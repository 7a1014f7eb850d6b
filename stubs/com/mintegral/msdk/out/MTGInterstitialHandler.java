package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * Stand-in for Mintegral's interstitial (no network, nothing drawn), answering on the main
 * looper: a preload fills for a non-empty "unit_id"; a show of a filled ad shows and closes it,
 * else fails.
 */
public class MTGInterstitialHandler {
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        unitId = (String) properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(unitId);
            if (loaded) {
                listener.onInterstitialLoadSuccess();
            } else {
                listener.onInterstitialLoadFail("no unit id");
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                listener.onInterstitialShowFail("not loaded");
                return;
            }
            // Closes right after showing and never reports a click here; in Mintegral the user
            // closes or taps the interstitial.
            listener.onInterstitialShowSuccess();
            listener.onInterstitialClosed();
        });
    }
}
