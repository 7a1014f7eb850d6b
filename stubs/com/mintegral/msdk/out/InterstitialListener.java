package com.mintegral.msdk.out;

/**
 * Stand-in for Mintegral's interstitial listener.
 */
public interface InterstitialListener {
    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String errorMsg);

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String errorMsg);

    void onInterstitialAdClick();

    void onInterstitialClosed();
}
