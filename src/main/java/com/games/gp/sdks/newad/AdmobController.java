/*
 * Adapts Google Mobile Ads to the BaseBid flow for three push types: interstitial (AD), rewarded
 * video (Video) and banner. loadAd builds an ad object for the item's appUnit and stores it under
 * that unit, with setCache for interstitial and rewarded ads and BannerManager for banners. The
 * SDK listeners then report load, display, play and close outcomes through the inherited send
 * methods. showAd later looks up the stored object by the same appUnit, so interstitial and
 * rewarded units must be loaded first, while showBanner creates a missing banner on demand.
 * Rewarded playback also keeps an "r_"+unit flag in the cache so a completed view can be told
 * apart from a skip.
 */
package com.games.gp.sdks.newad;

import androidx.annotation.NonNull;

import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobController extends BaseBid {
    /**
     * Eagerly created singleton, returned by getInstance.
     */
    private static AdmobController _instance = new AdmobController();

    public static AdmobController getInstance() {return  _instance;}



    @Override
    public void doInitSDK(String appId, String appKey, String ext) {
        // Only the empty string fails here; a null appId makes "".equals return false, so it goes
        // on to initialize the SDK.
        if ("".equals(appId)) {
            sendInitResult(false);
        } else {

            ConsentInformation consentInformation = ConsentInformation.getInstance(AdSDKApi.GetContext());
            // The app asks the user for no consent, so, as for AppLovin and Mintegral, consent is
            // set to non-personalized before the SDK is initialized.
            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

            MobileAds.initialize(AdSDKApi.GetContext(),appId);
            sendInitResult(true);
        }
    }

    /**
     * Each load gets a new default request with no extras or targeting.
     */
    private AdRequest getRequest(){
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }


    @Override
    public void loadAd(final BiddingItem item) {
        // Push types other than these three are ignored, and no load result is sent for them.
        switch (item.type){
            case AD:{
                createAd(item);
                break;
            }
            case Video:{
                createVideo(item);
                break;
            }

            case Banner:{

                createBanner(item);
                break;
            }
        }

    }

    private void createBanner(final BiddingItem item){
        // The banner listener reports the load result and also stores a per-unit status flag in
        // BannerManager, so the flag reflects the most recent load attempt.
        final AdView view = new AdView(getActivity());
        view.setAdUnitId(item.appUnit);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Logger.i("admob banner load failed error code is " + i);
                // On failure the SDK error code is passed as the result code; success always
                // passes 1.
                sendLoadResult(false, i, "", item);
                BannerManager.setBannerStatus(item.appUnit, false);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                sendLoadResult(true, 1, "", item);
                BannerManager.setBannerStatus(item.appUnit, true);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        });

        // 加载 Banner, 设置尺寸 (full width, 50dp high)

        AdSize size = new AdSize(-1, 50);
        view.setAdSize(size);
        view.loadAd(getRequest());
        // The view is registered before loading finishes, so showBanner can find and attach it
        // while the request is still pending.
        BannerManager.setBannerView(item.appUnit,view);

    }


    private void createVideo(final BiddingItem item) {
        // Cached under the raw appUnit; the "r_"+appUnit key used by showVideo is a separate entry
        // for the completion flag.
        final RewardedAd view = new RewardedAd(getActivity(), item.appUnit);
        setCache(item.appUnit, view);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                sendLoadResult(false, errorCode, "", item);
            }
        };

        // Only the load request is posted to the UI thread; the RewardedAd object itself is
        // constructed on the caller's thread.
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                view.loadAd(getRequest(),adLoadCallback);
            }
        });

    }

    private void createAd(final BiddingItem item){

        // Built with the AdSDKApi context rather than getActivity, unlike the banner and rewarded
        // ads.
        final InterstitialAd view = new InterstitialAd(AdSDKApi.GetContext());
        setCache(item.appUnit, view);
        view.setAdUnitId(item.appUnit);

        view.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Interstitials have no completion signal here, so closing the ad counts as a
                // successful play, followed by the close event.
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                sendLoadResult(false, i, "", item);

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onAdOpened() {

                sendDisplayEvent(item);
            }
        });
        GlobalHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                view.loadAd(getRequest());
            }
        });
    }

    @Override
    public void showAd(BiddingItem push) {
        switch (push.type){
            case Video:{
                showVideo(push);
                break;
            }
            case AD:{
                showScreenAd(push);
                break;
            }
            case Banner:{

                showBanner(push);
                break;
            }
        }
    }

    private void showBanner(BiddingItem push) {
        Logger.i(" 广告请求播放Admob Banner["+push.appUnit+"] " + push.bottom);
        // The admob channel is passed to resetBanner before this banner is looked up and attached.
        resetBanner(ChannelType.admob);
        AdView adView = (AdView) BannerManager.getBannerView(push.appUnit);
        // When no view is cached, createBanner builds, registers and starts loading one, so the
        // second lookup returns that new view.
        if (adView == null) {
            createBanner(push);
            adView = (AdView) BannerManager.getBannerView(push.appUnit);
        }


        // The parent check keeps the view from being added twice; Android's addView throws
        // IllegalStateException for a view that already has a parent.
        if (adView.getParent() == null) {
            BannerManager.addBannerView(adView,push);
            adView.requestFocus();
        }

        // configBanner runs on every show, including when the view was already attached.
        configBanner(push);
    }

    private void showScreenAd(BiddingItem push){
        // Both a missing cache entry and an ad that is not yet loaded end as a "cache error" play
        // result.
        InterstitialAd view = (InterstitialAd) getCache(push.appUnit);
        if(view==null)
        {
            sendPlayResult(false, "cache error", push);
        }
        else if (view.isLoaded()) {
            view.show();
        }else{
            sendPlayResult(false, "cache error", push);
        }
    }

    private void showVideo(final BiddingItem push){
        // The completion flag is reset before each show so that a reward from an earlier view of
        // the same unit does not count.
        setCache("r_"+push.appUnit,false);
        RewardedAd view = (RewardedAd) getCache(push.appUnit);
        if(view==null)
        {
            sendPlayResult(false, "cache error", push);

        }else {
            view.show(getActivity(), new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    sendDisplayEvent(push);
                }
                @Override
                public void onRewardedAdClosed() {
                    Logger.i("onRewardedAdClosed");
                    // onUserEarnedReward has already sent the success result, so only a missing
                    // reward is reported here, as "skip". A watched ad therefore gives one success
                    // and one close event, and a skipped one gives one "skip" and one close event.
                    boolean isComplete =  (Boolean)getCache("r_"+push.appUnit,false);
                    if(!isComplete)
                    {
                        sendPlayResult(false, "skip", push);
                    }
                    sendCloseEvent(push);
                }
                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    Logger.i("onUserEarnedReward:"+reward.getAmount());
                    setCache("r_"+push.appUnit,true);
                    sendPlayResult(true, "", push);
                }
                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    Logger.i("onRewardedAdFailedToShow:"+errorCode);
                    // The SDK error code is sent as the failure message text.
                    sendPlayResult(false, ""+errorCode, push);
                }
            });
        }



    }


    @Override
    public boolean hasType(PushType type) {
        // All three types are reported as supported whatever the configuration, unlike the
        // AppLovin controller.
        boolean find = false;
        switch (type){
            case Video:
            case AD:
            case Banner:{
                find = true;
                break;
            }
        }
        return find;
    }

}
