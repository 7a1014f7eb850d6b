package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin's interstitial: it makes the dialog that shows one.
 */
public class AppLovinInterstitialAd {

    /**
     * The stub ignores sdk and context, so the dialog has no link to the ad service.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
