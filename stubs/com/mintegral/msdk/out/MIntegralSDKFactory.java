package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

/**
 * Stand-in for Mintegral's SDK factory: one SDK object.
 */
public class MIntegralSDKFactory {
    private static final MIntegralSDK sdk = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return sdk;
    }
}
