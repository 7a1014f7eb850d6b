/*
 * Adapts the Mintegral SDK to BaseBid for interstitials and rewarded videos. Initialization is
 * asynchronous: doInitSDK builds the config from appId and appKey, sets consent and do-not-track,
 * and the SDK's init listener releases the latch with the outcome. Until then, loads stay parked
 * on pool threads. loadAd creates a handler, caches it under item.appUnit and starts loading, and
 * showAd fetches that handler back from the cache.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGInterstitialHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MVController extends BaseBid {
    private static MVController _instance = new MVController();

    public static MVController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String extParam) {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> map = sdk.getMTGConfigurationMap(appId, appKey);
        // set GDPR status
        sdk.setConsentStatus(getActivity(), 0);

        // sendInitResult is called only from this listener, so loads wait until the SDK calls back
        // with success or failure.
        sdk.init(map, getActivity(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                sendInitResult(true);
            }

            @Override
            public void onInitFail() {
                sendInitResult(false);
            }
        });
        //Set do-not-track status
        sdk.setDoNotTrackStatus(true);
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type) {
            case AD:
            case Video:
                return true;
        }

        return false;
    }

    @Override
    public void loadAd(BiddingItem item) {
        switch (item.type) {
            case AD:
                loadScreenAd(item);
                break;
            case Video:
                loadVideoAd(item);
                break;
        }
    }

    private void loadVideoAd(final BiddingItem item) {
        // Passes an empty placement id along with the unit id.
        final MTGRewardVideoHandler rewardVideoHandler = new MTGRewardVideoHandler(getActivity(), "", item.appUnit);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                // Load success is reported from this callback only, and onLoadSuccess below is
                // ignored, so Unity gets one success per load.
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onLoadSuccess(String placementId, String unitId) {

            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                sendLoadResult(false, -1, errorMsg, item);
            }

            @Override
            public void onAdShow() {
                sendDisplayEvent(item);
            }

            @Override
            public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                Logger.i("MV onAdClose: " + item.appUnit);
                // isCompleteView decides between play success and play failure "skip"; the reward
                // name and amount are ignored. Close is always sent afterwards.
                if (isCompleteView) {
                    sendPlayResult(true, "", item);
                } else {
                    sendPlayResult(false, "skip", item);
                }
                sendCloseEvent(item);
            }

            @Override
            public void onShowFail(String errorMsg) {
                // A show failure sends only play failure, with no close event.
                sendPlayResult(false, errorMsg, item);
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {

            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {
                Logger.i("MV onVideoComplete: " + placementId + ", " + unitId);
            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {
                Logger.i("MV onEndcardShow: " + placementId + ", " + unitId);
            }
        });
        // Cached before loading finishes; showVideoAd checks isReady before showing.
        setCache(item.appUnit, rewardVideoHandler);
        rewardVideoHandler.load();
    }

    private void loadScreenAd(final BiddingItem item) {
        HashMap<String, Object> properties = new HashMap<>();
        // The interstitial handler receives its unit id through the "unit_id" property rather than
        // as a constructor argument.
        properties.put("unit_id", item.appUnit);
        MTGInterstitialHandler interstitialAdHandler = new MTGInterstitialHandler(AdSDKApi.GetContext(), properties);
        interstitialAdHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                sendDisplayEvent(item);
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                sendPlayResult(false, errorMsg, item);
            }

            @Override
            public void onInterstitialLoadSuccess() {
                sendLoadResult(true, 1, "", item);
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                sendLoadResult(false, -1, errorMsg, item);
            }

            @Override
            public void onInterstitialAdClick() {

            }

            @Override
            public void onInterstitialClosed() {
                // Closing an interstitial is reported as play success followed by close.
                sendPlayResult(true, "", item);
                sendCloseEvent(item);
            }
        });
        setCache(item.appUnit, interstitialAdHandler);
        // preload starts the load; onInterstitialLoadSuccess or onInterstitialLoadFail delivers
        // the result.
        interstitialAdHandler.preload();
    }

    @Override
    public void showAd(BiddingItem item) {
        switch (item.type) {
            case AD:
                showScreenAd(item);
                break;
            case Video:
                showVideoAd(item);
                break;
        }
    }

    private void showVideoAd(final BiddingItem item) {
        MTGRewardVideoHandler rewardVideoHandler = (MTGRewardVideoHandler) getCache(item.appUnit);
        // A null handler means nothing was loaded for this unit ("cache error"), while a handler
        // that is not ready gives "not ready".
        if (rewardVideoHandler == null) {
            sendPlayResult(false, "cache error", item);
        } else {
            if (rewardVideoHandler.isReady()) {
                // Passes two fixed string arguments to show.
                rewardVideoHandler.show("1", "123");
            } else {
                sendPlayResult(false, "not ready", item);
            }
        }
    }

    private void showScreenAd(final BiddingItem item) {
        MTGInterstitialHandler handler = (MTGInterstitialHandler) getCache(item.appUnit);
        if (handler == null) {
            sendPlayResult(false, "cache error", item);
        } else {
            // No readiness check for interstitials; a failed show comes back through
            // onInterstitialShowFail as play failure.
            handler.show();
        }
    }
}
