package com.mintegral.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK (no network): init answers on the main looper, a success for a
 * non-empty app id.
 */
public class MIntegralSDK {

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * Consent and do-not-track settings are ignored here, whereas Mintegral applies them to its ad
     * handling.
     */
    public void setConsentStatus(Context context, int status) {
    }

    public void init(Map<String, String> map, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(map.get("appId"))) {
                listener.onInitFail();
            } else {
                listener.onInitSuccess();
            }
        });
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
    }
}
