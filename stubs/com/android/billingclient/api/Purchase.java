package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play Billing's purchase: its data as JSON, and a signature. */
public class Purchase {
    private final String json, signature;
    private final JSONObject data;
    boolean acknowledged = false;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.data = new JSONObject(json);
    }

    public String getSku() {
        return data.optString("productId");
    }

    public String getOrderId() {
        return data.optString("orderId");
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState");
    }

    /**
     * It returns a flag that only the stub client's acknowledgePurchase sets, not the acknowledged
     * field of the purchase JSON that the real class reads.
     */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> list;

        PurchasesResult(List<Purchase> list) {
            this.list = list;
        }

        public List<Purchase> getPurchasesList() {
            return list;
        }
    }
}
