package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for AdMob's rewarded load callback.
 */
public abstract class RewardedAdLoadCallback {
    public abstract void onRewardedAdLoaded();

    public abstract void onRewardedAdFailedToLoad(int errorCode);
}
