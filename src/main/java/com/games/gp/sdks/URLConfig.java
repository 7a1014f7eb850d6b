/*
 * Holds the server endpoint URLs, each made by appending a path to SERVER_ROOT, plus two helpers
 * that read the current activity and channel from GlobalHelper.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.util.DisplayMetrics;

public class URLConfig {

    //业务服务器root
    public static final String SERVER_ROOT = "https://api.gameserver.example/";

    //事件操作记录
    //用户行为
    public static final String URL_LOGGER = SERVER_ROOT + "apporder/addIosLog";

    //发送屏幕崩溃日志
    public static final String URL_SEND_CRASH_LOG = SERVER_ROOT + "log/uploadErrorLog";

    //gmg出单积分墙
    public static final String URL_GMA_AD = SERVER_ROOT + "apporder/gmgadissue";

    //gmg游戏信息
    public static final String URL_GMG_GAME_INFO = SERVER_ROOT + "apporder/getGmginfo";

    //退出屏幕积分墙
    public static final String URL_EXIT_DATA = SERVER_ROOT + "apporder/gmgADIssue3";

    //壳广告数据
    public static final String URL_SHELL_DATA = SERVER_ROOT + "apporder/gmgADIssue2";

    //bidding config
    public static final String URL_PUSH_DATA = SERVER_ROOT + "biddingad/getBiddingConfig";

    //FCM push
    public static final String URL_FCM_PUSH = SERVER_ROOT + "push/addFcm";

    //FCM delete
    public static final String URL_DEL_PUSH = SERVER_ROOT + "push/rmFcm";

    //发送fcm token
    public static final String URL_UPLOAD_FCM_TOKEN = SERVER_ROOT+"push/fcmUploadToken";

    //发送facebook links
    public static final String URL_SEND_FB_LINKS = SERVER_ROOT+"log/facebookLinks";


    public static final String URL_EVENTS_SWITCHS = SERVER_ROOT + "eventslogswitch/getEventsSwitchConfig";

    //dynamic charge config
    public static final String URL_DYNMIC_CHARGE_CONFIG = SERVER_ROOT + "Api/getDynamicChargeConfig";

    /**
     * Needs a current activity: the screen parameter is 1 when the display is wider than it is
     * tall (1920x1080 gives screen=1) and 2 otherwise, including a square display.
     */
    public static final String getH5ShareUrl() {
        Activity activity = GlobalHelper.getmCurrentActivity();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        String type = "1";
        if (dm.widthPixels > dm.heightPixels) { //横屏
            type = "1";
        } else {    //竖屏
            type = "2";
        }

        return SERVER_ROOT + "h5?screen=" + type;
    }

    /**
     * Tells the record stores (ImageLoadBiz) of one install channel from another's.
     */
    public static String getFlag() {
        // Returns GlobalHelper's channel name unchanged, so two channels only give different flags
        // when their names differ.
        return GlobalHelper.getChannelName();
    }
}
