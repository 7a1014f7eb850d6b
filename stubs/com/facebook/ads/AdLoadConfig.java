package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Audience Network's (Facebook) load config (no network): the listener a load
 * answers, on the main looper: loaded for a non-empty placement id, else error 1000.
 */
public class AdLoadConfig<L extends AdListener> {
    L listener;

    public AdLoadConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig<L> build() {
        return this;
    }

    /**
     * A non-empty placement id always loads here, while Audience Network can answer with a no-fill
     * error.
     */
    void load(Ad ad, String placementId, Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(ad, new AdError(1000, "no placement id"));
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
