package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for Google's consent SDK (AdMob): it keeps the status the app sets; the stand-in ads
 * are the same with any status.
 */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();
    /**
     * Null until set here, whereas Google's consent SDK reports UNKNOWN at first and stores the
     * status across launches.
     */
    private ConsentStatus status;

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }
}
