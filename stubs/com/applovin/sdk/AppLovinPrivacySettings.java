package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's privacy settings; the stand-in ads are the same with any setting.
 */
public class AppLovinPrivacySettings {

    /**
     * The body is empty, so nothing is stored, unlike AppLovin, which keeps the consent flag for
     * later ad requests.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }
}
