/*
 * Ad networks by name, where Null stands for no channel or an unknown one.
 */
package com.games.gp.sdks.ad.channel;

public enum ChannelType {
    Null, admob, unity, facebook, vungle, applovin, tt, mobvista, gmg;

    /**
     * The channel of that name, any letter case; Null for an unknown or missing name.
     */
    public static ChannelType paresType(String name) {
        // Null is skipped, so "null" also maps to Null; "AdMob" matches admob, and a null name
        // matches nothing.
        for (ChannelType type : values()) {
            if (type != Null && type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return Null;
    }
}
