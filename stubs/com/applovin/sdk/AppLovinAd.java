package com.applovin.sdk;

/**
 * Stand-in for an AppLovin ad: the zone it was loaded for.
 */
public interface AppLovinAd {
    String getZoneId();
}
