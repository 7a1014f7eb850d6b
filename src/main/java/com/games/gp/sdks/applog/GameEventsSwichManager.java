/*
 * Fetches, once in the background, the list of event names the server has enabled and answers
 * whether a given name may be uploaded. Matching ignores case.
 */
package com.games.gp.sdks.applog;

import android.text.TextUtils;

import com.games.gp.sdks.GPHttp;
import com.games.gp.sdks.ThreadPool;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameEventsSwichManager {
    /**
     * Filled only by doInit and holds lowercase names. It stays empty until the fetch succeeds.
     */
    private static Set<String> openLogs = Collections.synchronizedSet(new HashSet<String>());
    public static void doInit(){
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = GPHttp.postString("https://api.gamesdk.example/eventslogswitch/getEventsSwitchConfig", "data", null);
                try{
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status", 0);
                    if(status==1){
                        // If "data" is missing, logs is null; the resulting exception is caught
                        // below and the set stays as it was.
                        JSONArray logs = json.optJSONArray("data");
                        for(int i=0; i<logs.length(); i++){
                            String name = logs.getString(i);
                            if(!TextUtils.isEmpty(name))
                                openLogs.add(name.toLowerCase());
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: "Level_Up" matches a stored "level_up". A null or empty name, or an empty set,
     * gives false.
     */
    public static boolean checkCanUpload(String name){
        if(!TextUtils.isEmpty(name)) {
            name = name.toLowerCase();
            if(openLogs==null||openLogs.size()==0)
                return false;

            return openLogs.contains(name);
        }
        return false;
    }
}
