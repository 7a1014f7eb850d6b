package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner size; the stand-in banner draws nothing, so it keeps none.
 */
public class AdSize {

    public AdSize(int width, int height) {
    }
}
