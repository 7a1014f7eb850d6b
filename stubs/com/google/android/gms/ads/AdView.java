package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's banner view: a plain view that draws nothing. A load answers on the main
 * looper: loaded for a non-empty unit id, else failed with error code 1 (invalid request).
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * The size is ignored and an empty unit id fails through the listener here, whereas AdMob's
     * loadAd throws when the size or unit id was not set.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(1);
            } else {
                listener.onAdLoaded();
            }
        });
    }
}
