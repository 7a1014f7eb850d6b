/*
 * Turns a cached JSON entry into its log class by its "logType" field. Null input, or any type
 * other than 5, gives null.
 */
package com.games.gp.sdks.applog;

import org.json.JSONObject;

public class LogHelper {
    static ILog parse(JSONObject json){
        ILog log = null;
        if(json!=null){
            //解析logType
            int type = json.optInt("logType", 0);
            switch (type){
                case 5: {
                    log = new GameLog(json);
                }
                break;
            }
        }
        return log;
    }
}
