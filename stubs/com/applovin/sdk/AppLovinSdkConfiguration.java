package com.applovin.sdk;

/**
 * Stand-in for the configuration AppLovin's init hands back.
 */
public class AppLovinSdkConfiguration {

    /**
     * This is a fixed String here, while AppLovin returns a ConsentDialogState enum that depends
     * on the user's region.
     */
    public String getConsentDialogState() {
        return "UNKNOWN";
    }
}
