package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Stand-in for AppLovin's interstitial dialog: nothing is drawn; a show displays and hides the ad
 * on the main looper.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.listener = listener;
    }

    /**
     * The listener gets a null ad, whereas AppLovin's show() loads an ad and reports that one.
     */
    public void show() {
        showAndRender(null);
    }

    public void showAndRender(AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.adDisplayed(ad);
            listener.adHidden(ad);
        });
    }
}
