/*
 * Holds one parsed ad unit, with defaults that mark each field as unset.
 */
package com.games.gp.sdks.newad;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

/**
 * One ad unit of the bidding config, as the server and the game's scripts write it.
 */
public class BiddingItem {
    /**
     * These defaults match what parse gives for a missing key, so an unparsed item looks the same
     * as an empty one.
     */
    public ChannelType plat = ChannelType.Null;
    public PushType type = PushType.Null;
    public String appId = "";
    public String appKey = "";
    public String appUnit = "";
    public String revert = "";
    public boolean bottom = false;
    public int bgColor = -1;

    /**
     * Never null: a key that is missing, or JSON that does not parse, leaves the defaults above.
     */
    public static BiddingItem parse(String json) {
        BiddingItem item = new BiddingItem();
        try {
            // Only this constructor can throw; every opt call after it falls back to a default
            // instead, so one bad key never discards the others.
            JSONObject jo = new JSONObject(json);
            item.plat = ChannelType.paresType(jo.optString("plat"));
            // A missing or unknown type code becomes PushType.Null, and an unknown plat becomes
            // ChannelType.Null.
            item.type = PushType.Parse(jo.optInt("type", -1));
            item.appId = jo.optString("appId");
            item.appKey = jo.optString("appKey");
            item.appUnit = jo.optString("appUnit");
            item.revert = jo.optString("revert");
            item.bottom = jo.optBoolean("bottom");
            item.bgColor = jo.optInt("bgColor", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
