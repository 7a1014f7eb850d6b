package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for AppLovin's ad service (no network): a load answers on the main looper with an ad
 * for a non-empty zone id, else with error code 204 (no fill).
 */
public class AppLovinAdService {

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(() -> zoneId);
            }
        });
    }
}
