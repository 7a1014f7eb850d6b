/*
 * Reads UnityPlayer.currentActivity on every call, so callers get whichever activity Unity last
 * set.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class AdSDKApi {

    /**
     * The running Unity activity, the one the ad SDKs and the banners work in.
     */
    public static Activity GetContext() {
        return UnityPlayer.currentActivity;
    }
}
