/*
 * Forwards ad events from several ad networks to a Unity object as JSON, with each subclass
 * supplying initialization, loading and showing for one network. load waits on a one-shot latch
 * that a subclass releases by calling sendInitResult from doInitSDK. While the latch is still
 * closed, every load calls doInitSDK and parks its continuation on the thread pool. Once the latch
 * is open, the continuation calls loadAd on the UI thread, or reports "init fail". All subclasses
 * share a static cache of ad objects keyed by unit id, and static helpers hide, place and report
 * banners through BannerManager.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.UnityHelper;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public abstract class BaseBid {
    /**
     * Static, so every controller shares one map; keys are appUnit strings, and a later setCache
     * for the same unit replaces the earlier object.
     */
    private static HashMap<String, Object> cache = new HashMap<>();

    static Object getCache(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return !cache.containsKey(key) ? null : cache.get(key);
    }

    /**
     * A stored null falls back to defaultValue exactly like a missing key.
     */
    static Object getCache(String key, Object defaultValue) {
        Object v = getCache(key);

        if (null != v) {
            return v;
        }

        return defaultValue;
    }

    static void setCache(String key, Object value) {
        cache.put(key, value);
    }



    /**
     * Per-instance with a count of 1: the first sendInitResult opens it for good, and later
     * countDown calls leave it at zero.
     */
    private CountDownLatch mInitLatch = new CountDownLatch(1);
    /**
     * Read by load's continuation only after the latch opens; stays false until a subclass reports
     * success.
     */
    private boolean mInitializeResult = false;



    /**
     * The result is written before countDown so that a thread returning from await sees the value,
     * because countDown happens-before await returns.
     */
    void sendInitResult(boolean success) {
        Logger.e("[" + getClass().getSimpleName() + "] Initialized:" + success);
        mInitializeResult = success;
        try {
            mInitLatch.countDown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected static Activity getActivity() {
        return AdAPIV2.getActivity();
    }


    /*SDK初始化*/
    public abstract void doInitSDK(String appId, String appKey, String extParam);

    /*广告加载*/
    public void load(final BiddingItem item) {
        waitForInitialize(item.appId, item.appKey, new Runnable() {
            @Override
            public void run() {
                // On failure loadAd is never called and Unity gets onLoadFail with code -1.
                if (mInitializeResult) {
                    // The continuation may run on a pool thread, so loadAd is posted to the UI
                    // thread.
                    GlobalHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(item);
                        }
                    });
                } else {
                    sendLoadResult(false, -1, "init fail", item);
                }
            }
        });
    }

    /*广告显示*/
    public abstract void showAd(BiddingItem item);

    public abstract void loadAd(BiddingItem item);

    /*是否支持这种类型*/
    public abstract boolean hasType(PushType type);

    /**
     * appId and appKey are used only on the path that has not finished initializing.
     */
    private void waitForInitialize(String appId, String appKey, final Runnable runnable) {

        // Latch already open: the continuation runs synchronously on the caller's thread.
        if (mInitLatch.getCount() == 0) {
            runnable.run();
        } else {
            // If doInitSDK reports synchronously, as Facebook and GMG do, await returns at once
            // and the continuation runs right away on the pool thread.
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interruption is only logged, and the continuation still runs and
                        // reads whatever mInitializeResult holds at that moment.
                        mInitLatch.await();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    runnable.run();
                }
            });

            // extParam is always passed as an empty string from here.
            doInitSDK(appId, appKey, "");
        }
    }

    /**
     * Sends {code, msg, revert}, where revert echoes the item's value back to Unity. The method
     * name (onLoadSuccess or onLoadFail) carries the outcome. A put failure is only logged, and
     * the message is still sent with whatever fields were added.
     */
    static void sendLoadResult(boolean success, int code, String msg, BiddingItem item) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("code", code);
            jo.put("msg", msg);
            jo.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadSuccess", jo.toString());
        } else {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadFail", jo.toString());
        }
    }

    /**
     * Fixed payload of code 1 and msg "1" plus the item's revert.
     */
    static void sendDisplayEvent(BiddingItem item) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", 1);
            jo.put("msg", "1");
            jo.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onStartShow", jo.toString());
    }

    static void sendCloseEvent(BiddingItem item) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", 1);
            jo.put("msg", "1");
            jo.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onClose", jo.toString());
    }

    /**
     * code is 1 even on failure, so Unity can tell the outcome only from onPlaySuccess versus
     * onPlayFail.
     */
    static void sendPlayResult(boolean success, String msg, BiddingItem item) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", 1);
            jo.put("msg", msg);
            jo.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlaySuccess", jo.toString());
        } else {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlayFail", jo.toString());
        }
    }


    /**
     * Returns the channel's eager singleton, or null for any channel not listed, so callers must
     * check for null.
     */
    public static BaseBid getBid(ChannelType type) {
        BaseBid bid = null;
        switch (type) {
            case admob:
                bid = AdmobController.getInstance();
                break;
            case unity:
                bid = UnityController.getInstance();
                break;
            case facebook:
                bid = FacebookController.getInstance();
                break;
            case vungle:
                bid = VungleController.getInstance();
                break;
            case applovin:
                bid = ApplovinController.getInstance();
                break;
            case tt:
                bid = TTController.getInstance();
                break;
            case mobvista:
                bid = MVController.getInstance();
                break;
            case gmg:
                bid = GMGController.getInstance();
                break;
            default:
                break;
        }
        return bid;
    }

    /**
     * Acts only when switching to a different channel. The old banner is hidden and the current
     * channel and unit are cleared only if a unit was recorded. With an empty unit, the channel
     * stays set.
     */
    static void resetBanner(ChannelType type) {
        Logger.i("resetBanner: " + BannerManager.mCurrentUnit);
        if (BannerManager.mCurrentBannerChannel != type) {
            //隐藏当前平台的Banner
            if (BannerManager.mCurrentBannerChannel != null) {
                String mAppUnit = BannerManager.mCurrentUnit;
                if (!TextUtils.isEmpty(mAppUnit)) {
                    //查找Banner
                    View v = BannerManager.getBannerView(mAppUnit);
                    if (v != null) {
                        v.setVisibility(View.GONE);
                        Logger.i("隐藏Banner： " + mAppUnit + ", " + v);
                    }
                    BannerManager.mCurrentUnit = "";
                    BannerManager.mCurrentBannerChannel = null;
                }
            }
        }
    }

    /**
     * Requires a banner view registered for item.appUnit whose layout params are
     * RelativeLayout.LayoutParams; otherwise the first two lines throw.
     */
    static void configBanner(BiddingItem item) {
        View adView = BannerManager.getBannerView(item.appUnit);
        adView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams adLp = (RelativeLayout.LayoutParams) adView
                .getLayoutParams();
        //设置Banner在屏幕底部或顶部
        if (item.bottom) {
            // removeRule exists only from API 17, so on older devices only the new alignment rule
            // is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adLp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adLp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            adLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        adView.setLayoutParams(adLp);
        adView.forceLayout();

        // Records the channel and unit so that a later resetBanner from another channel can find
        // and hide this banner.
        BannerManager.ResumeBanner();
        BannerManager.mCurrentBannerChannel = item.plat;
        BannerManager.mCurrentUnit = item.appUnit;

        // -1 means "no background colour"; any other value is applied to the shared banner
        // container.
        if (item.bgColor != -1) {
            View tempBannerView = BannerManager.getBannerContainer();
            Logger.e("setBackgroundColor:" + tempBannerView + " ==> " + item.bgColor);
            if (tempBannerView != null) {
                //设置背景颜色
                tempBannerView.setBackgroundColor(item.bgColor);
            }
        }

        View v = BannerManager.getBannerView(item.appUnit);
        boolean ready = BannerManager.getBannerStatus(item.appUnit);
        // Play success is sent only if the unit was already marked loaded; otherwise this call
        // reports nothing.
        if (v != null && ready) {
            sendPlayResult(true, "", item);
        }
    }
}
