package com.google.ads.consent;

/**
 * Stand-in for Google's consent SDK (AdMob): the status the app sets.
 */
public enum ConsentStatus {
    /**
     * Google's enum also has PERSONALIZED and UNKNOWN.
     */
    NON_PERSONALIZED
}
