package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for AdMob's rewarded ad: nothing is drawn. It answers on the main looper: a load is
 * filled for a non-empty unit id, else fails with error code 1 (invalid request); a show of a
 * loaded ad opens, rewards one and closes, and one not loaded fails with error code 2.
 */
public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(1);
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                callback.onRewardedAdFailedToShow(2);
                return;
            }
            callback.onRewardedAdOpened();
            // The reward here is always earned and always 1, while AdMob grants the amount set for
            // the ad unit and only after enough of the ad is watched.
            callback.onUserEarnedReward(() -> 1);
            callback.onRewardedAdClosed();
        });
    }
}
