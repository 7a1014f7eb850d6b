package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

/**
 * Stand-in for AppLovin's rewarded video: nothing is drawn. It preloads through the ad service;
 * a show (of the preloaded ad when none is given, nothing if there is none) displays the ad,
 * plays it to the end, verifies the reward and hides it, on the main looper.
 */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd preloaded;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloaded = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display) {
        if (preloaded != null) {
            show(preloaded, context, reward, playback, display, null);
        }
    }

    /**
     * The context is not used, and the click listener is never called, whereas AppLovin calls it
     * when the user taps the ad.
     */
    public void show(AppLovinAd ad, Context context, AppLovinAdRewardListener reward,
                     AppLovinAdVideoPlaybackListener playback, AppLovinAdDisplayListener display,
                     AppLovinAdClickListener click) {
        new Handler(Looper.getMainLooper()).post(() -> {
            display.adDisplayed(ad);
            playback.videoPlaybackBegan(ad);
            playback.videoPlaybackEnded(ad, 100, true);
            reward.userRewardVerified(ad, new HashMap<String, String>());
            display.adHidden(ad);
        });
    }
}
