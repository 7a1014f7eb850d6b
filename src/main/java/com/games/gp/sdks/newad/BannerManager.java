/*
 * Keeps banner display state in static fields and in one static map that holds per-unit banner
 * views, per-unit load flags and two lazily created layouts. The first container request adds a
 * full-screen RelativeLayout over the activity content with a full-width container inside it.
 * Banner views are then added to that container as horizontally centered children 50dp high. Hide
 * and resume requests are posted to a main-looper Handler that toggles the container's visibility,
 * while isBannerShown and bannerHeight are updated for callers. Both layouts are kept in the map
 * for the life of the class once created.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;

import java.util.HashMap;

public class BannerManager {
    private static final String BANNER_CONTAINER_LARGE = "banner_container_large";
    /**
     * Keys: "_banner_view_"+unit for views, "_banner_status_"+unit for load flags, plus the two
     * container keys. For example, unit "x" maps to "_banner_view_x".
     */
    private static HashMap<String, Object> cache = new HashMap<String, Object>();
    /**
     * This flag is set by addBannerView, hideBanner and ResumeBanner; the isBannerShown() method
     * with the same name instead inspects the actual views.
     */
    public static boolean isBannerShown = false;

    public  static ChannelType mCurrentBannerChannel = null;
    public  static String mCurrentUnit;

    /**
     * The first call creates and attaches views, so it has to run on the UI thread like any
     * Android view change.
     */
    public static ViewGroup getBannerContainer() {
        ViewGroup bannerContainer = (ViewGroup) cache.get(BANNER_CONTAINER_LARGE);
        // 先判断唯一的大Banner容器是否已经创建, 当没创建时创建新的
        if (bannerContainer == null) {
            bannerContainer = BannerManager.createView();
            bannerContainer.setBackgroundColor(Color.TRANSPARENT);
            // 保存唯一的大Banner容器
            BannerManager.cache.put(BANNER_CONTAINER_LARGE, bannerContainer);
        }
        return bannerContainer;
    }



    public static void addBannerView(final View view,final BiddingItem item) {
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, Utils.dip2px(view.getContext(),50));
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        isBannerShown = true;
        // The listener removes itself on its first call, so the height is recorded once per add.
        // Returning false cancels that one drawing pass.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 首次绘制前记录banner高度
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // Height in pixels, as laid out at the first draw.
                BannerManager.bannerHeight = view.getHeight();
                Log.i("Unity", "addBannerView view.getHeight(): " + view.getHeight());
                Log.i("Unity", "addBannerView view.getMeasuredHeight(): " + view.getMeasuredHeight());

                return false;
            }
        });
        BannerManager.getBannerContainer().addView(view, param);
    }



    private static String getBannerViewKey(String key) {
        return "_banner_" + key;
    }

    public static View getBannerView(String adId) {
        String key = BannerManager.getBannerViewKey("view_" + adId);
        return (View) BannerManager.cache.get(key);
    }

    public static void setBannerView(String adId, View view) {
        String key = BannerManager.getBannerViewKey("view_" + adId);
        BannerManager.cache.put(key, view);
    }

    public static void setBannerStatus(String adId, boolean status) {
        String key = BannerManager.getBannerViewKey("status_" + adId);
        BannerManager.cache.put(key, status);
    }

    public static boolean getBannerStatus(String adId) {
        String key = BannerManager.getBannerViewKey("status_" + adId);
        Object status = BannerManager.cache.get(key);
        // A unit that never reported a load has no entry and reads as false.
        return status == null ? false : ((boolean) status);
    }



    /**
     * True only when the container exists, is visible and has at least one visible child. Unlike
     * getBannerContainer, this never creates the container.
     */
    public static boolean isBannerShown() {
        ViewGroup bannerContainer = (ViewGroup) BannerManager.cache.get(BannerManager.BANNER_CONTAINER_LARGE);
        if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < bannerContainer.getChildCount(); i++) {
                View view = bannerContainer.getChildAt(i);
                if (view != null && view.getVisibility() == View.VISIBLE)
                    return true;
            }
        }
        return false;
    }

    private static ViewGroup createView() {
        Activity activity = AdSDKApi.GetContext();
        ViewGroup rootView = BannerManager.getRootView();
        RelativeLayout iconBannerLayout = new RelativeLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconBannerLayout.setLayoutParams(layoutParams);
        // The container is added to the shared root layout, which getRootView creates on first
        // use.
        rootView.addView(iconBannerLayout);
        return iconBannerLayout;
    }


    private final static String CUSTOM_VIEW_CONTAINER = "custom_view_container";
    private static ViewGroup getRootView() {
        String key = BannerManager.CUSTOM_VIEW_CONTAINER;
        ViewGroup ret = (ViewGroup) BannerManager.cache.get(key);
        if (ret == null) {
            ret = BannerManager.createRootView();
            BannerManager.cache.put(key, ret);
        }
        return ret;
    }

    private static ViewGroup createRootView() {
        Activity activity = AdSDKApi.GetContext();
        ViewGroup rootView = new RelativeLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView layers the root over the activity's existing content instead of replacing
        // it.
        activity.addContentView(rootView, layoutParams);
        return rootView;
    }


    private final static int MSG_HIDE_BANNER = 1;
    private final static int MSG_RESUME_BANNER = 2;
    /**
     * Pixels; stays 0 until a banner is first drawn or resumed.
     */
    public static int bannerHeight = 0;
    private static Handler mHandler = null;

    /**
     * 隐藏banner
     */
    public static void hideBanner() {
        Logger.e("HideBanner>>>>>");
        // Posting to the main looper lets this be called from any thread; the flag changes at
        // once, before the handler runs.
        BannerManager.getHandler().sendEmptyMessage(BannerManager.MSG_HIDE_BANNER);
        isBannerShown = false;

    }
    /**
     * 重新展示banner
     */
    public static void ResumeBanner() {
        Logger.e("ResumeBanner: "+bannerHeight);
        // The same posting applies here, and bannerHeight is logged before the handler refreshes
        // it.
        BannerManager.getHandler().sendEmptyMessage(BannerManager.MSG_RESUME_BANNER);
        isBannerShown = true;
    }

    /**
     * Created lazily on first use and cached in mHandler.
     */
    private static Handler getHandler() {
        if (BannerManager.mHandler != null) {
            return BannerManager.mHandler;
        }
        BannerManager.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case MSG_RESUME_BANNER:
                        ViewGroup resumeContainer = BannerManager.getBannerContainer();
                        if (resumeContainer != null) {
                            resumeContainer.setVisibility(View.VISIBLE);
                            try {
                                for (int i = 0; i < resumeContainer.getChildCount(); i++) {
                                    View view = resumeContainer.getChildAt(i);
                                    // If more than one child is visible, the last one in child
                                    // order sets bannerHeight.
                                    if (view != null && view.getVisibility() == View.VISIBLE) {
                                        bannerHeight = view.getHeight();
                                        Logger.e("currentBannerHeight:"+bannerHeight);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        return;
                    case MSG_HIDE_BANNER:
                        ViewGroup hideContainer = BannerManager.getBannerContainer();
                        // With no child views the container is left as it is, although hideBanner
                        // has already set the flag to false.
                        if (hideContainer != null && hideContainer.getChildCount() != 0) {
                            hideContainer.setVisibility(View.GONE);
                            break;
                        }
                        return;
                }
                super.dispatchMessage(msg);
            }
        };
        return BannerManager.mHandler;
    }


    private static void doReplaceBanner(){
    }

}
