/*
 * Keeps unsent logs on disk as one JSON object per log type, keyed by log id, in the app's files
 * directory. AppLogReport adds an entry before each post and removes it once the server answers
 * with status 1. flushLog first drops entries older than a week and then resends the rest. Writes
 * are read-modify-write of the whole file under the class lock.
 */
package com.games.gp.sdks.applog;

import android.content.Context;

import com.games.gp.sdks.FileUtil;
import com.games.gp.sdks.GlobalHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppLogCache {
    /**
     * A week in seconds (7*24*60*60 = 604800). It is compared with a difference in seconds, so a
     * log older than a week is dropped.
     */
    private static long TIME_OUT_LIMIT = 7*24*60*60;
    public static void flushLog(Context context){
        //1、清理过期日志
        removeTimeoutLog();
        //2、发送日志
        sendCachedLogs();
    }

    /**
     * For each type, parses each cached entry, takes it out of the file, and resends it only if it
     * is younger than TIME_OUT_LIMIT.
     */
    static void sendCachedLogs(){
        // Current time in seconds, the same unit as TIME_OUT_LIMIT.
        long curTime = System.currentTimeMillis()/1000;
        List<Integer> types = getAllLogTypes();
        for(int t : types) {
            JSONObject logs = readLocalCache(t);
            if(logs==null)
                continue;
            Iterator<String> it = logs.keys();
            while (it.hasNext()){
                String key = it.next();
                try {
                    JSONObject json = logs.optJSONObject(key);
                    // Yields null for an entry that is not a JSON object or whose logType is not
                    // 5; such an entry is skipped and stays in the file.
                    ILog log = LogHelper.parse(json);
                    if(log!=null){
                        //解析成功直接删除，没有成功的会在发送成功后删除
                        removeCache(log);
                        // Example: an entry stored 3 days ago gives 259200, which is below 604800,
                        // so it is sent. One stored 8 days ago gives 691200, so it is removed and
                        // not sent.
                        long time = curTime - log.getLocalTime();
                        if(time < TIME_OUT_LIMIT)
                            AppLogReport.sendLog(log);
                    }
                } catch (Throwable tr){
                    tr.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds each type's map, keeping only entries that parse and are younger than the limit.
     * Unparseable entries are dropped here as well.
     */
    private static synchronized void removeTimeoutLog(){
        long curTime = System.currentTimeMillis()/1000;
        List<Integer> types = getAllLogTypes();
        for(int t : types) {
            JSONObject logs = readLocalCache(t);
            if(logs==null)
                continue;
            JSONObject newLogs = new JSONObject();
            Iterator<String> it = logs.keys();
            while (it.hasNext()){
                String key = it.next();
                try {
                    JSONObject json = logs.optJSONObject(key);
                    ILog log = LogHelper.parse(json);
                    if(log!=null){
                        long time = curTime - log.getLocalTime();
                        if(time < TIME_OUT_LIMIT)
                            newLogs.put(key, json);
                    }
                } catch (Throwable tr){
                    tr.printStackTrace();
                }
            }

            // Example: with 4 entries, 1 of them expired, 3 differs from 4 and the file is
            // rewritten. If nothing was dropped, there is no disk write.
            if(newLogs.length()!=logs.length()){
                //需要更新
                writeToLocal(t, newLogs);
            }
        }
    }

    /**
     * Ignores types of 0 or less. The key is the log id as a string, so a second log with the same
     * id replaces the first.
     */
    static synchronized void addCache(ILog log){
        if(log==null||log.getLogType() <= 0)
            return;

        JSONObject logs = readLocalCache(log.getLogType());
        if(logs==null)
            logs = new JSONObject();

        try {
            logs.put(log.getLogId() + "", log.toWriteData());
            writeToLocal(log.getLogType(), logs);
        }
        catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Does nothing if the type's file is missing or unreadable.
     */
    static synchronized void removeCache(ILog log){
        if(log==null|| log.getLogType() <= 0)
            return;

        JSONObject logs = readLocalCache(log.getLogType());
        if(logs!=null){
            try {
                logs.remove(log.getLogId() + "");
                writeToLocal(log.getLogType(), logs);
            } catch (Throwable t){
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file does not exist or its content is not valid JSON; callers treat
     * null as having no cached logs.
     */
    private static JSONObject readLocalCache(int logType){
        JSONObject json = null;
        try {
            File logF = getLogCacheFilePath(logType);
            if(logF.exists()) {
                String content = FileUtil.readFile(logF);
                json = new JSONObject(content);
            }
        } catch (Throwable t){
            t.printStackTrace();
        }
        return json;
    }

    private static void writeToLocal(int logType, JSONObject json){
        try {
            File logF = getLogCacheFilePath(logType);
            String content = json.toString();
            FileUtil.writeFile(logF, content);
        } catch (Throwable t){
            t.printStackTrace();
        }
    }

    private static File getLogCacheFilePath(int logType){
        Context ctx = GlobalHelper.getmCurrentActivity();
        // Android uses "/" as its path separator, so the backslash is a literal character and this
        // names a single file directly in the files directory, for example "_logs\5.log". It also
        // needs a current activity.
        return new File(ctx.getFilesDir(), "_logs\\" + logType + ".log");
    }

    /**
     * Only type 5 is listed, matching GameLog and the single case in LogHelper.
     */
    private static List<Integer> getAllLogTypes(){
        List<Integer> types = new ArrayList<>();
        types.add(5);
        return types;
    }
}
