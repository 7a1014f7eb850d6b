package com.mintegral.msdk.out;

/**
 * Stand-in for Mintegral's init listener.
 */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail();
}
