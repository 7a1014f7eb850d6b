/*
 * Adapts the AppLovin SDK to the BaseBid flow for interstitial (AD) and rewarded video (Video)
 * units; banners are not loaded here. Initialization marks the user as not consenting and not
 * age-restricted, then reports success from the SDK's callback. Loading caches the ad view under
 * the unit id and, once an ad arrives, the received AppLovinAd under "ad_"+unit. Showing reads
 * both keys and renders that exact ad when one is cached, otherwise letting the view pick its own,
 * and then clears the "ad_" key. hasType enables units only when the applovin.sdk.key manifest
 * meta-data is present.
 */
package com.games.gp.sdks.newad;

import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks.ad.models.PushType;

import java.util.Map;

public class ApplovinController extends BaseBid {
    private static ApplovinController _instance = new ApplovinController();

    public static ApplovinController getInstance() {return  _instance;}

    @Override
    public void doInitSDK(String appId, String appKey, String ext) {

        // Both privacy flags are set before initializeSdk, so the SDK starts with no consent and
        // no age restriction.
        AppLovinPrivacySettings.setHasUserConsent( false ,getActivity());
        AppLovinPrivacySettings.setIsAgeRestrictedUser( false ,getActivity());
        // An init result is sent only from the success callback; nothing in this method reports
        // failure.
        AppLovinSdk.initializeSdk(getActivity(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                // Logs the consent dialog state from the configuration, which the flags above do
                // not change here.
                Logger.e("onSdkInitialized:"+ appLovinSdkConfiguration.getConsentDialogState());
                sendInitResult(true);
            }

        });
    }

    @Override
    public void loadAd(BiddingItem item) {
        // Banner and other types fall to the default case and get no load result.
        switch (item.type){
            case  Video:{
                loadVideo(item);
                break;
            }
            case  AD:{
                loadScreenAd(item);
                break;
            }
            default:{
                break;
            }
        }
    }
    private void loadScreenAd(final BiddingItem item){
        // The dialog is created and cached before any ad loads, so its display listener is in
        // place for whichever ad is shown later.
        AppLovinInterstitialAdDialog view =  AppLovinInterstitialAd.create( AppLovinSdk.getInstance( getActivity() ),getActivity());
        setCache(item.appUnit, view);

        view.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                sendDisplayEvent(item);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Hiding an interstitial counts as a successful play.
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }
        });

        AppLovinAdLoadListener listener =  new AppLovinAdLoadListener() {
            @Override
            public void failedToReceiveAd(int errorCode) {
                sendLoadResult(false, errorCode, "", item);
            }

            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // Keeps the exact ad received so that showScreenAd can render it with
                // showAndRender.
                setCache("ad_"+item.appUnit, appLovinAd);
                sendLoadResult(true, 1, "", item);
            }
        };
        // The ad is fetched through the SDK's ad service by zone id, separately from the dialog
        // object cached above.
        AppLovinSdk.getInstance( getActivity() ).getAdService().loadNextAdForZoneId(item.appUnit, listener);
    }
    private void loadVideo(final BiddingItem item){
        // The incentivized interstitial is created per zone and cached; preload then fills it, and
        // the received ad is also stored under "ad_".
        AppLovinIncentivizedInterstitial videoView = AppLovinIncentivizedInterstitial.create(item.appUnit,AppLovinSdk.getInstance( getActivity()));
        setCache(item.appUnit, videoView);
        videoView.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                setCache("ad_"+item.appUnit, appLovinAd);
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                sendLoadResult(false, errorCode, "", item);
            }
        });

    }


    @Override
    public void showAd(BiddingItem push) {
        switch (push.type){
            case  Video:{
                showVideo(push);
                break;
            }
            case  AD:{
                showScreenAd(push);
                break;
            }
        }
        // The "ad_" entry is cleared after either show path, even when the view was missing. A
        // second show without a reload therefore falls back to the view's own show method.
        setCache("ad_"+push.appUnit, null);
    }




    private void showVideo(final BiddingItem push){
        AppLovinIncentivizedInterstitial videoView = (AppLovinIncentivizedInterstitial) getCache(push.appUnit);
        if(videoView==null)
        {
            sendPlayResult(false, "cache error", push);
        }else {
            // Every reward callback is empty; the play outcome is decided by the playback listener
            // instead.
            AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                }
            };

            AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    Logger.i("Applovin videoPlaybackBegan "+ad.getZoneId());

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    // Example: if fullyWatched is true, a success result is sent; if the user
                    // leaves early, fullyWatched is false and "skip" is sent, whatever the
                    // percentViewed value.
                    if (fullyWatched) {
                        sendPlayResult(true, "", push);
                    } else {
                        sendPlayResult(false, "skip", push);
                    }
                }
            };
            AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    Logger.i("Applovin adDisplayed "+ad.getZoneId());

                    sendDisplayEvent(push);
                }
                @Override
                public void adHidden(AppLovinAd ad) {
                    Logger.i("Applovin adHidden "+ad.getZoneId());
                    // The close event is sent apart from the play result, which videoPlaybackEnded
                    // has already sent.
                    sendCloseEvent(push);
                }
            };

            AppLovinAd info = (AppLovinAd) getCache("ad_"+push.appUnit);
            // Without a cached ad the view shows what it preloaded; with one, that exact ad is
            // shown with an empty click listener.
            if(info==null){
                videoView.show(getActivity(), rewardListener, playbackListener, displayListener);
            }else{
                videoView.show(info, getActivity(), rewardListener, playbackListener, displayListener, new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {

                    }
                });
            }
        }
    }
    private void showScreenAd(BiddingItem push){
        // Only a missing view fails here; unlike the Admob interstitial path, the view is not
        // checked for a loaded ad.
        AppLovinInterstitialAdDialog adView = (AppLovinInterstitialAdDialog) getCache(push.appUnit);
        if(adView==null)
        {
            sendPlayResult(false, "cache error", push);
        }else{
            AppLovinAd info = (AppLovinAd) getCache("ad_"+push.appUnit);

            if(info==null){
                adView.show();
            }else{
                adView.showAndRender(info);
            }

        }

    }


    @Override
    public boolean hasType(PushType type) {
        boolean enable = false;
        // The meta-data key is read from the manifest on every call.
        String key = Utils.getMetaData(getActivity(),"applovin.sdk.key");
        if(!TextUtils.isEmpty(key)){
            switch (type){
                case  Video:
                case  AD:{
                    enable = true;
                    break;
                }
            }

        }
        return enable;
    }
}
