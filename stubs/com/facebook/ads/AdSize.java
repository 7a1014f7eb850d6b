package com.facebook.ads;

/**
 * Stand-in for Audience Network's (Facebook) banner size; the stand-in banner draws nothing.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
