package com.android.billingclient.api;

/** Stand-in for Google Play Billing's result of a call: a response code and a message. */
public class BillingResult {
    private final int code;
    private final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getResponseCode() {
        return code;
    }

    public String getDebugMessage() {
        return message;
    }
}
