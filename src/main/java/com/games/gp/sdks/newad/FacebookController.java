/*
 * Adapts Facebook Audience Network to BaseBid: initialization reports success at once, and loadAd
 * creates a fresh interstitial, rewarded video or banner object for item.appUnit. Each object gets
 * a listener that turns network callbacks into BaseBid's Unity events, and is stored under the
 * unit in the shared cache, or in BannerManager for banners. showAd reads that stored object back.
 * A missing or unloaded interstitial or video yields play failure "cache error", while a missing
 * banner is created and loaded on the spot.
 */
package com.games.gp.sdks.newad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.unity3d.player.UnityPlayer;

public class FacebookController extends BaseBid {
    /**
     * Eager singleton; this is the instance getBid returns for the facebook channel.
     */
    private static FacebookController _instance = new FacebookController();

    public static FacebookController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String extParam) {
        // No SDK setup and appId/appKey are ignored; this just opens the latch so the waiting load
        // can proceed.
        sendInitResult(true);
    }

    @Override
    public void loadAd(final BiddingItem item) {

        // Types other than AD, Video and Banner do nothing, and no result is sent to Unity.
        switch (item.type) {
            case AD:
                loadScreen(item);
                break;
            case Video:
                loadVideo(item);
                break;
            case Banner:
                loadBanner(item);
                break;
        }
    }

    private void loadBanner(final BiddingItem item) {
        AdSize bannerSize = AdSize.BANNER_HEIGHT_50;
        // Uses the AdSDKApi context, while rewarded video below uses UnityPlayer.currentActivity.
        final AdView adView = new AdView(AdSDKApi.GetContext(), item.appUnit, bannerSize);
        AdListener listener = new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.i("fb banner load error ,error code is " + adError.getErrorCode() + ";error message is " + adError.getErrorMessage());
                sendLoadResult(false, adError.getErrorCode(), adError.getErrorMessage(), item);
                // This status flag is what configBanner checks before reporting play success.
                BannerManager.setBannerStatus(item.appUnit, false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                sendLoadResult(true, 1, "", item);
                adView.forceLayout();
                BannerManager.setBannerStatus(item.appUnit, true);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Registered before loading starts, so showBanner can find and attach the view even while
        // it is still loading. A new load for the same unit replaces the view.
        BannerManager.setBannerView(item.appUnit, adView);

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());
    }

    private void loadScreen(final BiddingItem item) {
        Logger.i("FacebookAds loadScreen: " + item.appUnit);
        final InterstitialAd interstitialAd = new InterstitialAd(AdSDKApi.GetContext(), item.appUnit);
        InterstitialAdListener listener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                sendDisplayEvent(item);
            }

            // A dismissal counts as a completed play: play success is sent first, then close.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Logger.i("FacebookAds loadScreen onError: " + item.appUnit + ", " + adError.getErrorMessage());
                sendLoadResult(false, adError.getErrorCode(), adError.getErrorMessage(), item);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // Cached before loading finishes; showScreen shows it only once it has loaded.
        setCache(item.appUnit, interstitialAd);
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }

    private void loadVideo(final BiddingItem item) {
        Logger.i("FacebookAds loadVideo: " + item.appUnit);
        // Created fresh on each load; the cached object below replaces any earlier one for the
        // unit.
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(UnityPlayer.currentActivity, item.appUnit);

        RewardedVideoAdListener listener = new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                Logger.i("FacebookAds loadVideo onError: " + item.appUnit + ", " + adError.getErrorMessage());
                sendLoadResult(false, adError.getErrorCode(), adError.getErrorMessage(), item);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad loaded callback
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression
            }

            // Play success comes only from completion. A video closed before the end produces only
            // onClose, with no play result.
            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                sendPlayResult(true, "", item);
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                sendCloseEvent(item);
            }
        };
        setCache(item.appUnit, rewardedVideoAd);
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }

    @Override
    public void showAd(BiddingItem item) {
        switch (item.type) {
            case AD:
                showScreen(item);
                break;
            case Video:
                showVideo(item);
                break;
            case Banner:
                showBanner(item);
                break;
        }
    }

    private void showBanner(final BiddingItem item) {
        // Show path: hide another channel's banner, make sure a view exists and is attached, then
        // position it and maybe report success.
        Logger.i(" 广告请求播放Facebook Banner[" + item.appUnit + "] " + item.bottom);

        resetBanner(ChannelType.facebook);

        AdView adView = (AdView) BannerManager.getBannerView(item.appUnit);
        if (adView == null) {
            // loadBanner registers the view synchronously, so the re-read finds it. It is not yet
            // loaded, so configBanner sends no play success from this call.
            loadBanner(item);
            adView = (AdView) BannerManager.getBannerView(item.appUnit);
        }

        // Attaches the view only once; later shows reuse the existing parent.
        if (adView.getParent() == null) {
            BannerManager.addBannerView(adView, item);
            adView.forceLayout();
        }

        configBanner(item);
    }

    private void showScreen(final BiddingItem item) {
        // Play failure covers both cases: nothing was loaded for this unit, or the load has not
        // finished or failed.
        InterstitialAd interstitialAd = (InterstitialAd) getCache(item.appUnit);
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            sendPlayResult(false, "cache error", item);
        } else {
            interstitialAd.show();
        }
    }
    private void showVideo(final BiddingItem item) {
        RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) getCache(item.appUnit);
        if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
            sendPlayResult(false, "cache error", item);
        } else {
            // The display event is sent here before show, whereas the interstitial path relies on
            // onInterstitialDisplayed instead.
            sendDisplayEvent(item);

            rewardedVideoAd.show();
        }
    }


    @Override
    public boolean hasType(PushType type) {
        // True for AD, Banner and Video, false for every other type.
        switch (type) {
            case AD:
            case Banner:
            case Video:
                return true;
        }

        return false;
    }
}
