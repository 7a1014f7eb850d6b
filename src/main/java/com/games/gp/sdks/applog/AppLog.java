/*
 * Entry points for event logging. initLog sets up ID creation, starts the background fetch of
 * enabled event names, and prunes and resends cached logs. The two report methods check different
 * server switches before handing a new GameLog to AppLogReport.
 */
package com.games.gp.sdks.applog;

import android.content.Context;

import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.Logger;

public class AppLog {
    /**
     * 初始化日志上传
     */
    public static void initLog(Context context){
        IDCreator.initCreator();
        GameEventsSwichManager.doInit();
        AppLogCache.flushLog(context);
    }

    /**
     * SDK 内部事件上报
     */
    public static void reportSDKEvents(String tag, String time_key){
        // The default of 1 means only a stored 0 turns SDK events off.
        if(DataCenter.GetIntFromSp("sys_events_send", 1)==0) {
            Logger.i("事件("+tag+")不需要发送， 服务器未开启");
            return;
        }
        GameLog log = new GameLog(tag, time_key);
        AppLogReport.sendLog(log);
    }

    /**
     * 游戏日志上报
     */
    public static void reportGameLog(String tag, String time_key){
        // The switch list is fetched asynchronously by doInit, so a game log reported before that
        // fetch finishes is dropped here.
        if(!GameEventsSwichManager.checkCanUpload(tag)){
            Logger.i("事件("+tag+")不需要发送， 服务器未开启");
            return;
        }
        GameLog log = new GameLog(tag, time_key);
        AppLogReport.sendLog(log);
    }
}
