package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (TT) SDK: nothing to set up; its ads come from the ad manager.
 */
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    /**
     * The context and config are ignored here, whereas Pangle's init sets the SDK up with them.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
