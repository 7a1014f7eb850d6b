package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play Billing's product details, read from one catalogue entry. */
public class SkuDetails {
    private final String json;
    private final JSONObject data;

    /**
     * Accepts an entry with no productId or type, which the library's constructor rejects with
     * IllegalArgumentException.
     */
    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.data = new JSONObject(json);
    }

    public String getSku() {
        return data.optString("productId");
    }

    public String getType() {
        return data.optString("type");
    }

    public String getPrice() {
        return data.optString("price");
    }

    public long getPriceAmountMicros() {
        return data.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return data.optString("price_currency_code");
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getDescription() {
        return data.optString("description");
    }

    public String getOriginalJson() {
        return json;
    }
}
