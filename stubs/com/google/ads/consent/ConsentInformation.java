package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for Google's consent SDK (AdMob); the stand-in ads are the same with any status.
 */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
    }
}
