/*
 * Connects the TT ad SDK (TTAdSdk) to the shared bidding flow for two ad types: AD is served as
 * full-screen video and Video as rewarded video. doInitSDK starts the SDK and reports success at
 * once. loadAd builds a slot for the item's appUnit and requests the ad. On success it reports the
 * load, stores the ad with setCache under that appUnit and attaches a listener that forwards
 * display, close and play outcomes for the same item. showAd reads the ad back with getCache by
 * appUnit, so a successful load must come before a show of the same unit.
 */
package com.games.gp.sdks.newad;

import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks.ad.models.PushType;

public class TTController extends BaseBid {

    /**
     * A single instance is created eagerly when the class loads, and getInstance always returns
     * it, so every load, show and cache entry goes through this one object.
     */
    private static TTController _instance = new TTController();

    public static TTController getInstance() {
        return _instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String ext) {
        // The SDK is started on the application context of getActivity(), so an activity must
        // already be available here. Success is sent straight after the call, without waiting for
        // any SDK callback.
        TTAdSdk.init(
                getActivity().getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(Utils.getAppName(getActivity()))
                        .titleBarTheme(1)
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        .supportMultiProcess(false)
                        .build());

        sendInitResult(true);
    }

    @Override
    public boolean hasType(PushType type) {
        // Only AD and Video are served. The trailing return false covers any PushType constant the
        // switch does not list.
        switch (type) {
            case Video:
            case AD:
                return true;
            case Unknown:
            case Native:
            case Banner:
                return false;
        }
        return false;
    }

    @Override
    public void loadAd(BiddingItem item) {
        // Unsupported types are dropped silently: no load result is sent for them.
        switch (item.type) {
            case AD:
                createScreenAd(item);
                break;
            case Video:
                createVideoAd(item);
                break;
            case Unknown:
            case Native:
            case Banner:
                break;
        }
    }

    /**
     * Requests one full-screen video ad for the item's appUnit. The outcome arrives only through
     * the listener, as a load result, and later as display, play and close events.
     */
    private void createScreenAd(BiddingItem item) {
        { //fullScreenAd
            // Screen size picks the orientation argument: a 1920x1080 screen (wider than tall)
            // passes 2, and a 1080x1920 screen passes 1.
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(item.appUnit) //广告位id
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(dm.widthPixels > dm.heightPixels ?
                            2 : 1) //必填参数，期望视频的播放方向
                    .build();
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // A new TTAdNative bound to the current activity is created for each load.
            TTAdNative mTTAdNative = ttAdManager.createAdNative(getActivity());

            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // The SDK's error code and message are forwarded unchanged as the failed load
                    // result.
                    sendLoadResult(false, i, s, item);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // The load is reported first and the ad is then stored under item.appUnit, the
                    // key showScreenAd looks up.
                    sendLoadResult(true, 1, "", item);
                    setCache(item.appUnit, ttFullScreenVideoAd);

                    // The interaction listener is attached at load time, so a later show of this
                    // ad reports against this same item.
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            sendDisplayEvent(item);
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            sendCloseEvent(item);
                        }

                        @Override
                        public void onVideoComplete() {
                            // For full-screen video, reaching the end is the success path and a
                            // skip reports failure with reason "skip". Close is sent separately,
                            // so a play result and a close event can both arrive.
                            sendPlayResult(true, "", item);
                        }

                        @Override
                        public void onSkippedVideo() {
                            sendPlayResult(false, "skip", item);
                        }
                    });
                }

                @Override
                public void onFullScreenVideoCached() {
                    Logger.i("TT onFullScreenVideoCached> " + item.appUnit);
                }
            });

        }
    }
    private void createVideoAd(BiddingItem item) {
        { //videoAd
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            // Builds the same kind of slot as the full-screen ad, with reward fields added.
            // Orientation uses the same width-versus-height test.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(item.appUnit) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setOrientation(dm.widthPixels > dm.heightPixels ?
                            2 : 1) //必填参数，期望视频的播放方向
                    .setMediaExtra("media_extra") //用户透传的信息
                    .build();
            //创建TTAdNative对象,用于调用广告请求接口
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative mTTAdNative = ttAdManager.createAdNative(getActivity());

            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    sendLoadResult(false, i, s, item);
                }

                @Override
                public void onRewardVideoCached() {
                    Logger.i("TT onRewardVideoCached: " + item.appUnit);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    sendLoadResult(true, 1, "", item);
                    // The stored object is a TTRewardVideoAd, which showVideoAd casts back when it
                    // reads this key.
                    setCache(item.appUnit, ttRewardVideoAd);

                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            sendDisplayEvent(item);
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            sendCloseEvent(item);
                        }

                        @Override
                        public void onVideoComplete() {
                            // Completion sends no play result here. The result comes from
                            // onRewardVerify, or from onVideoError or onSkippedVideo on failure.
                            Logger.i("TT onVideoComplete> " + item.appUnit);
                        }

                        @Override
                        public void onVideoError() {
                           sendPlayResult(false, "video error", item);
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            // This is the single success path for rewarded video; a reward the SDK
                            // could not verify fails.
                            sendPlayResult(rewardVerify, rewardVerify ? "" : "verify fail", item);
                        }

                        @Override
                        public void onSkippedVideo() {
                            sendPlayResult(false, "skip", item);
                        }
                    });
                }
            });
        }
    }

    /**
     * Dispatches on the item's type in the same way as loadAd. Other types are ignored and get no
     * play result.
     */
    @Override
    public void showAd(BiddingItem item) {
        {
            switch (item.type) {
                case AD:
                    showScreenAd(item);
                    break;
                case Video:
                    showVideoAd(item);
                    break;
                case Unknown:
                case Native:
                case Banner:

                    break;
            }
        }
    }

    private void showScreenAd(BiddingItem item) {
        // The cast requires that this appUnit was last loaded as a full-screen ad by
        // createScreenAd. With nothing cached (no load yet, or a failed load), a failed play with
        // "cache error" is sent and nothing is shown.
        TTFullScreenVideoAd ad = (TTFullScreenVideoAd)getCache(item.appUnit);
        if (ad == null) {
            sendPlayResult(false, "cache error", item);
        }
        else {
            ad.showFullScreenVideoAd(getActivity());
        }
    }
    private void showVideoAd(BiddingItem item) {
        // The cast requires that this appUnit was loaded as a rewarded ad by createVideoAd. A
        // missing entry reports "cache error" instead of showing.
        TTRewardVideoAd ad = (TTRewardVideoAd)getCache(item.appUnit);
        if (ad == null) {
            sendPlayResult(false, "cache error", item);
        }
        else {
            ad.showRewardVideoAd(getActivity());
        }
    }
}
