package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK (AdMob), which has nothing to set up here.
 */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
