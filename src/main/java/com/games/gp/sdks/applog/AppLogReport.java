/*
 * Posts each log on the shared thread pool, with at most one post per log id in flight at a time.
 * The log is cached first and uncached only after the server answers with status 1, so failed
 * posts remain for the next flush.
 */
package com.games.gp.sdks.applog;

import android.text.TextUtils;

import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GPHttp;
import com.games.gp.sdks.ThreadPool;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AppLogReport {
    /**
     * Ids currently being posted. add returns false for an id already present, so a repeat sendLog
     * during a pending post is ignored.
     */
    private static Set<Long> sendings = Collections.synchronizedSet(new HashSet<Long>());
    public static void sendLog(final ILog log){
        if(log==null)
            return;
        if(!sendings.add(log.getLogId()))
            return;

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject data = log.getSendData();
                if(data==null)
                    data = new JSONObject();
                try{
                    data.put("ip", DataCenter.GetStringFromSp("__ip__", ""));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                String url = log.getUrl();
                if(TextUtils.isEmpty(url))
                    return;


                boolean sended = false;
                // Cached before posting so that a failed or unanswered post can be resent by
                // AppLogCache.flushLog.
                AppLogCache.addCache(log);  //写入缓存
                String result = GPHttp.postString(url, "" , data);
                try {
                    JSONObject json = new JSONObject(result);
                    int result_status = json.optInt("status", 0);
                    // Only status 1 counts as delivered. A missing or other status keeps the
                    // cached copy.
                    if(result_status==1){
                        sended = true;
                    }
                    else{
                        sended = false;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
                finally {
                    // Runs even when parsing the response fails, so the id is always released
                    // after a post. Only a confirmed send deletes the cache entry.
                    if(sended){
                        AppLogCache.removeCache(log);
                    }
                    sendings.remove(log.getLogId());
                }
            }
        });
    }
}
