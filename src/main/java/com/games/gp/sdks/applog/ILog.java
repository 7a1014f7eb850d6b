/*
 * Base of the app logs: each has a type, a rising id and a local time in seconds, kept in JSON for
 * caching and sending, and each subclass gives its url.
 */
package com.games.gp.sdks.applog;

import org.json.JSONObject;

public abstract class ILog {
    private int logType;
    private long logId;
    private long localTime;

    /**
     * Rebuilds a cached log; any key that is missing comes back as 0.
     */
    ILog(JSONObject json) {
        parseFromJson(json);
    }

    ILog(int logType) {
        this.logType = logType;
        // Taking a new id persists it at once, so every new log advances the stored counter.
        this.logId = IDCreator.newId();
        // Converts milliseconds to whole seconds, so 12345678 ms gives 12345.
        this.localTime = System.currentTimeMillis() / 1000;
    }

    void writeToJson(JSONObject json) {
        try {
            json.put("logType", logType);
            json.put("id", logId);
            json.put("time", localTime);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    void parseFromJson(JSONObject json) {
        logType = json.optInt("logType", 0);
        logId = json.optLong("id", 0);
        localTime = json.optLong("time", 0);
    }

    abstract String getUrl();

    int getLogType() {
        return logType;
    }

    long getLogId() {
        return logId;
    }

    /** 秒 */
    long getLocalTime() {
        return localTime;
    }

    JSONObject toWriteData() {
        JSONObject json = new JSONObject();
        writeToJson(json);
        return json;
    }

    JSONObject getSendData() {
        return toWriteData();
    }
}
