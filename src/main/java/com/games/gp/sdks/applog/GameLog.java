/*
 * A type-5 log carrying an event group and an action. It writes and reads them as "event" and
 * "action" on top of the base fields and posts them to the events-log URL.
 */
package com.games.gp.sdks.applog;

import org.json.JSONObject;

public class GameLog extends ILog {
    private String group;
    private String action;

    /**
     * Used by LogHelper to rebuild a log from a cached JSON entry.
     */
    GameLog(JSONObject json) {
        super(json);
    }

    GameLog(String group, String action){
        // Type 5 must match LogHelper's case and AppLogCache's type list, or cached copies are
        // neither parsed nor found.
        super(5);
        this.group = group;
        this.action = action;
    }

    @Override
    void writeToJson(JSONObject json) {
        super.writeToJson(json);
        try {
            json.put("event", group);
            json.put("action", action);
        } catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    void parseFromJson(JSONObject json) {
        super.parseFromJson(json);
        try {
            group = json.optString("event", "");
            action = json.optString("action", "");
        } catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    String getUrl() {
        return "https://api.gamesdk.example/log/eventsLog";
    }
}
