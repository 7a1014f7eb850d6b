/*
 * Drives Google Play purchases in order: dealInit connects, querySkuDetails fills the details
 * cache asynchronously, and initiatePurchaseFlow launches a purchase. The answer to that purchase
 * arrives in onPurchasesUpdated and goes to the one pending callback. Owned purchases come from
 * the client's cache through queryPurchases, and acknowledgePurchase and consumeAsync settle them.
 * Calls made before dealInit reports true reach a client that is not connected.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.games.gp.sdks.Action;
import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks._Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps the Google Play billing client. The app's products are the settings' googleInAppSkus and
 * googleSubsSkus (comma-separated); their details are cached by querySkuDetails.
 */
public class BillingClientHelp implements PurchasesUpdatedListener {
    private final Activity mActivity;
    private final String mKey;
    private final BillingClient mClient;
    /**
     * Read from the config when the object is built; "a,b" gives the fixed-size list [a, b], and
     * spaces are kept, so "a, b" yields " b".
     */
    private final List<String> mInAppSkus = skus("googleInAppSkus");
    private final List<String> mSubsSkus = skus("googleSubsSkus");
    /**
     * Filled by the details callbacks and read by getSkuDetail, possibly from another thread, with
     * the sku as the key.
     */
    private final Map<String, SkuDetails> mSkuDetails = new ConcurrentHashMap<>();
    /**
     * At most one purchase is pending: a new initiatePurchaseFlow replaces this callback, and the
     * earlier caller then never gets an answer.
     */
    private _Callback mPurchaseCallback = null;

    public BillingClientHelp(Activity activity, String key) {
        mActivity = activity;
        mKey = key;
        // All purchase results of this client go to onPurchasesUpdated on this object.
        mClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    private static List<String> skus(String key) {
        String value = DataCenter.GetStringFromConfig(key, "");
        return "".equals(value) ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    /** callback gets true once connected, false otherwise. */
    public void dealInit(final _Callback callback) {
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                callback.OnResult(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged and nothing here reconnects, so dealInit has to
                // be called again.
                Logger.i("billing service disconnected");
            }
        });
    }

    public void querySkuDetails() {
        // Both queries return at once, and getSkuDetail gives null for a sku until its answer has
        // arrived.
        querySkuDetails(mInAppSkus, BillingClient.SkuType.INAPP);
        querySkuDetails(mSubsSkus, BillingClient.SkuType.SUBS);
    }

    private void querySkuDetails(List<String> skus, String type) {
        mClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // A failed query logs its code and leaves the cache as it was.
                        if (list == null) {
                            Logger.e("querySkuDetails " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
                            return;
                        }
                        for (SkuDetails sd : list) {
                            Logger.printSku(sd.getOriginalJson());
                            mSkuDetails.put(sd.getSku(), sd);
                        }
                    }
                });
    }

    public SkuDetails getSkuDetail(String sku) {
        // ConcurrentHashMap rejects null keys, which is why sku is checked before get.
        return sku == null ? null : mSkuDetails.get(sku);
    }

    /** callback gets the List<Purchase> of the in-app products and subscriptions owned. */
    public void queryPurchases(_Callback callback) {
        List<Purchase> list = new ArrayList<>();
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            // queryPurchases reads the client's local cache synchronously, so the callback runs
            // before this method returns, possibly with an empty list.
            List<Purchase> owned = mClient.queryPurchases(type).getPurchasesList();
            if (owned != null) {
                list.addAll(owned);
            }
        }
        callback.OnResult(list);
    }

    public boolean isSubsSku(String sku) {
        return mSubsSkus.contains(sku);
    }

    /** action gets the purchase once it is acknowledged; one acknowledged before is left as it is. */
    public void acknowledgePurchase(final Purchase purchase, final Action<Purchase> action) {
        // An already acknowledged purchase never reaches action, and neither does one whose
        // acknowledgement fails.
        if (purchase.isAcknowledged()) {
            return;
        }
        mClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Logger.i("acknowledgePurchase " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            action.onResult(purchase);
                        }
                    }
                });
    }

    public void consumeAsync(String token, ConsumeResponseListener listener) {
        mClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), listener);
    }

    /**
     * Starts the purchase of sku; with oldSku, the subscription oldSku is replaced by sku. callback
     * gets the Purchase, or null when nothing was bought.
     */
    public void initiatePurchaseFlow(String sku, String oldSku, _Callback callback) {
        // Without cached details, for example before querySkuDetails has answered, the callback
        // gets null at once.
        SkuDetails sd = getSkuDetail(sku);
        if (sd == null) {
            Logger.e("initiatePurchaseFlow: no details of " + sku);
            callback.OnResult(null);
            return;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(sd);
        if (oldSku != null) {
            // If no owned subscription matches oldSku, the builder gets no old sku and the flow
            // buys sku as a new subscription.
            for (Purchase p : mClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList()) {
                if (oldSku.equals(p.getSku())) {
                    builder.setOldSku(oldSku, p.getPurchaseToken());
                }
            }
        }
        // Set before the launch, so an update that arrives during launchBillingFlow finds it.
        mPurchaseCallback = callback;
        BillingResult result = mClient.launchBillingFlow(mActivity, builder.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A launch that fails goes through the same path with no purchases, so the callback
            // gets null.
            onPurchasesUpdated(result, null);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Logger.i("onPurchasesUpdated " + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
        _Callback callback = mPurchaseCallback;
        // Cleared before dispatching so each callback runs at most once; an update that arrives
        // with no callback pending is only logged.
        mPurchaseCallback = null;
        if (callback == null) {
            return;
        }
        Purchase bought = null;
        // Only the first purchase is passed on; a canceled or failed flow, or an empty list, gives
        // null.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
            bought = purchases.get(0);
        }
        callback.OnResult(bought);
    }
}
