/*
 * Ad kinds with the numeric codes the config uses.
 */
package com.games.gp.sdks.ad.models;

public enum PushType {
    Null(-1), Unknown(0), Video(1), AD(2), Banner(3), Native(4);

    public final int value;

    PushType(int value) {
        this.value = value;
    }

    /**
     * The type with that value; Null for an unknown one.
     */
    public static PushType Parse(int value) {
        // Parse(2) gives AD, and Parse(7) falls through to Null, as does -1, which Null itself
        // holds.
        for (PushType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Null;
    }
}
