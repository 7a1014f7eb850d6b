/*
 * Thin wrappers over the Kochava Tracker. One configures the tracker with an app GUID. The other
 * sends an event carrying price, SKU, currency and a Google Play receipt. Each first looks up the
 * Tracker class by name inside its try block.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.util.Log;

import com.kochava.base.Tracker;

public class KochavaManager {

    public static void initSdk(String kochavaGlobalId, Context context){
        Log.i("unity","KochavaManager initsdk ,appGuid is " + kochavaGlobalId);
        try {
            Class.forName("com.kochava.base.Tracker");
            Tracker.configure(new Tracker.Configuration(context).setAppGuid(kochavaGlobalId));
        }catch(Exception t){
            t.printStackTrace();
        }
    }

    public static void sendPayEvent(double price,String sku, String currency,String originalJson, String signature) {
        try {
            Class.forName("com.kochava.base.Tracker");
            Tracker.sendEvent(new Tracker.Event(6)
                    .setPrice(price)
                    .setName(sku)
                    .setCurrency(currency)
                    .setGooglePlayReceipt(originalJson,signature));
        }catch(Throwable t){
        }
    }

}
