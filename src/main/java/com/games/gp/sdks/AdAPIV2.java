/*
 * Static entry points that the Unity game calls to check, load and show ads, fetch the ad config
 * and report events. Ad work is sent to the BaseBid registered for each item's platform, and
 * ShowAd runs that work on the UI thread. getAdConfig sends its answer back through
 * UnityHelper.UnitySendMessage instead of returning it. Banner queries read BannerManager state.
 * UNITY_OBJECT_NAME is static state that setEventObjName sets for other code to read.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.text.TextUtils;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.analysis.FirebaseAnalystics;
import com.games.gp.sdks.config.FirebaseRemoteConfigManager;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.games.gp.sdks.share.FacebookShareManager;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAPIV2 {
    public static String UNITY_OBJECT_NAME = "";

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Returns false when either the platform or the type does not parse, before any lookup, and
     * also when no bid is registered for the channel.
     */
    public static boolean hasAdType(final String plat, int type) {
        log("hasAdType>> " + plat + " ||> " + type);
        ChannelType channelType = ChannelType.paresType(plat);
        PushType pushType = PushType.Parse(type);
        if (channelType == ChannelType.Null || pushType == PushType.Null) {
            return false;
        }
        BaseBid bid = BaseBid.getBid(channelType);
        if (bid != null) {
            return bid.hasType(pushType);
        }
        return false;
    }

    /**
     * The detail is parsed on the caller's thread, and only the showAd call is posted to the UI
     * thread. If no bid matches detail.plat, the call does nothing.
     */
    public static void ShowAd(int type, String detailJson) {
        log("ShowAd>> " + type + " ||> " + detailJson);
        final BiddingItem detail = BiddingItem.parse(detailJson);
        final BaseBid bid = BaseBid.getBid(detail.plat);
        if (bid != null) {
            GlobalHelper.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    bid.showAd(detail);
                }
            });
        }
    }

    /**
     * Starts the server load and the Firebase remote-config wait at the same time, and Unity gets
     * one message. The counter starts at 2, so a source that gets an empty config returns early
     * unless it is the last to finish (c == 0). Example: the server returns empty first (c = 1,
     * skipped), then Firebase returns "x" (c = 0), so "x" is sent. If both are empty, the second
     * one sends the empty string.
     */
    public static void getAdConfig(final String callbackObjName, final String callbackObjMethod) {
        log("getAdConfig>> " + callbackObjName + " ||> " + callbackObjMethod);
        final AtomicBoolean flag = new AtomicBoolean(false);
        final AtomicInteger counter = new AtomicInteger(2);
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // If the other source has already delivered, this source skips its load.
                if (!flag.get()) {
                    String config = ADNet.getInstance().LoadServerAdConfig();
                    int c = counter.decrementAndGet();
                    if (TextUtils.isEmpty(config) && c > 0) {
                        return;
                    }
                    // The flag is set atomically before sending, so a source finishing later, or at
                    // the same moment, skips its own send.
                    if (flag.compareAndSet(false, true)) {
                        UnityHelper.UnitySendMessage(callbackObjName, callbackObjMethod, config);
                    }
                }
            }
        });
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!flag.get()) {
                    // Blocks until remote config gives the "lt_bidding_ads" value, with an empty
                    // string as the default.
                    String config = FirebaseRemoteConfigManager.waitRemoteConfig("lt_bidding_ads", "");
                    int c = counter.decrementAndGet();
                    if (TextUtils.isEmpty(config) && c > 0) {
                        return;
                    }

                    if (flag.compareAndSet(false, true)) {
                        UnityHelper.UnitySendMessage(callbackObjName, callbackObjMethod, config);
                    }
                }
            }
        });
    }

    public static String getDefaultAdConfig() {
        return DataCenter.loadDefaultAdConfig();
    }

    /**
     * Each array element is turned back into text and parsed as a BiddingItem. The loop stops at
     * the first item whose platform has no bid, so later items are not loaded. Invalid JSON or a
     * parse error ends the loop, and the exception is printed.
     */
    public static void LoadAd(int loadType, String detailJsons) {
        log("LoadAd>> " + loadType + " ||> " + detailJsons);
        try {
            JSONArray array = new JSONArray(detailJsons);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BiddingItem detail = BiddingItem.parse(obj.toString());
                BaseBid bid = BaseBid.getBid(detail.plat);
                if (bid != null) {
                    bid.load(detail);
                } else {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the name in the static field shared with other SDK code.
     */
    public static void setEventObjName(String objName) {
        log("setEventObjName>> " + objName);
        AdAPIV2.UNITY_OBJECT_NAME = objName;
    }

    public static void sendFacebookLog(String eventName, String count) {
        FacebookShareManager.sendEvent(eventName, count);
    }

    public static void sendFirebaseLog(String eventName, String count) {
        FirebaseAnalystics.Send(eventName, count);
    }

    /**
     * The report runs on the thread pool, so the caller is not blocked by the network. A null
     * message is sent as the text "null".
     */
    public static void sendLTLog(final String channel, final int type, final int retcode, final String message, final String appKey) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ADNet.getInstance().SendAdResult(channel, PushType.Parse(type), retcode, message == null ? "null" : message, appKey);
            }
        });

    }

    /**
     * VIP only when the ad preferences hold exactly 1 for "is_ad_vip"; a missing key counts as 0.
     */
    public static boolean checkIsVIP() {
        return DataCenter.GetIntFromSp("is_ad_vip", 0) == 1;
    }

    public static void log(String message) {
        Logger.i("LUnitySDK_LOG", "||>" + message);
    }

    /**
     * Reports the stored height only while the banner flag is set, and 0 otherwise.
     */
    public static int getBannerHeight() {
        Logger.e("getBannerHeight: " + BannerManager.isBannerShown + ", " + BannerManager.bannerHeight);
        if (BannerManager.isBannerShown) {
            return BannerManager.bannerHeight;
        }
        return 0;
    }

    public static boolean isBannerShown() {
        return BannerManager.isBannerShown();
    }

    public static void hideBanner() {
        BannerManager.hideBanner();
    }
}
