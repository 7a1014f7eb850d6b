package com.facebook.ads;

/**
 * Stand-in for an Audience Network (Facebook) ad.
 */
public interface Ad {
}
