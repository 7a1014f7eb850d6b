/*
 * Connects the UnityAds SDK to the bidding flow for rewarded Video only. UnityAds callbacks name a
 * placement id and not an item, so loadVideo records each item in detailMap under its appUnit and
 * in the loading queue before loading. One listener, registered in doInitSDK, maps callbacks back
 * to items. Ready and error callbacks answer pending loads. Start and finish callbacks report
 * display, play result and close. doInitSDK must therefore run before any load or show.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayDeque;
import java.util.HashMap;

public class UnityController extends BaseBid{

    private static UnityController _instance = new UnityController();
    /**
     * Holds the latest item loaded for each placement id. A second load of the same placement
     * replaces the earlier item, so callbacks for that placement report against the newer one.
     */
    private HashMap<String , BiddingItem> detailMap = new HashMap<String , BiddingItem>();
    /**
     * Items whose load has had no answer yet, oldest first. An SDK error names no placement, so it
     * answers the oldest of them.
     */
    private ArrayDeque<BiddingItem> loading = new ArrayDeque<BiddingItem>();
    public static UnityController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String ext) {
        // The listener is added after initialize, and success is reported at once, without waiting
        // for any SDK callback.
        UnityAds.initialize(UnityPlayer.currentActivity, appId);
        UnityAds.addListener(new IUnityAdsListener() {
            private BiddingItem get(String placementId) {
                if (!detailMap.containsKey(placementId))
                    return null;
                return detailMap.get(placementId);
            }
            @Override
            public void onUnityAdsReady(String placementId) {
                Logger.i("UnityAds onUnityAdsReady: " + placementId);
                BiddingItem bid = get(placementId);
                if (bid == null) {
                    Logger.i("UnityAds onUnityAdsReady not match: " + placementId);
                    return;
                }
                // Ready ends the pending load, so the item leaves the queue before its success is
                // reported. Ready for a placement never passed to loadVideo is only logged.
                loading.remove(bid);
                sendLoadResult(true, 1, "", get(placementId));
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                Logger.i("UnityAds onUnityAdsStart: " + placementId);
                sendDisplayEvent(get(placementId));
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                Logger.i("UnityAds onUnityAdsFinish: " + placementId + ", " + finishState);
                BiddingItem bid = get(placementId);
                if (bid == null) {
                    Logger.i("UnityAds onUnityAdsFinish not match: " + placementId + ", " + finishState);
                    return;
                }
                // Only COMPLETED counts as a finished play. Any other finish state reports "skip",
                // and the close event follows either way.
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    sendPlayResult(true, "", bid);
                }
                else {
                    sendPlayResult(false, "skip", bid);
                }
                sendCloseEvent(bid);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Logger.i("UnityAds onUnityAdsError: " + unityAdsError + ", " + s);
                // With an empty queue the error is only logged. Otherwise the oldest pending item
                // fails, with the error's ordinal as the code.
                BiddingItem bid = loading.poll();
                if (bid != null) {
                    sendLoadResult(false, unityAdsError.ordinal(), s, bid);
                }
            }
        });

        sendInitResult(true);
    }

    @Override
    public void loadAd(BiddingItem item) {
        switch (item.type) {
            case Video:
                loadVideo(item);
                break;
            case AD:
            case Native:
            case Banner:
            case Unknown:
                break;
        }
    }

    private void loadVideo(BiddingItem item) {
        // The item is registered before UnityAds.load is called, so an answer for this placement
        // can find it.
        detailMap.put(item.appUnit, item);
        loading.add(item);
        UnityAds.load(item.appUnit);

    }

    @Override
    public void showAd(BiddingItem item) {
        switch (item.type) {
            case Video:
                // Only Video is shown, using AdSDKApi.GetContext(). The outcome comes back through
                // the listener registered in doInitSDK.
                UnityAds.show(AdSDKApi.GetContext(), item.appUnit);
                break;
            case Unknown:
            case Native:
            case Banner:
            case AD:
                break;
        }
    }

    @Override
    public boolean hasType(PushType type) {
        switch (type) {
            case Video:
                return true;
            case AD:
            case Unknown:
            case Native:
            case Banner:
                return false;
        }
        return false;
    }
}
