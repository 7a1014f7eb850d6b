package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's client (no store), answering on the main looper and unpaid:
 * the connection succeeds, product details come from catalogue.json beside this class, a purchase
 * flow ends USER_CANCELED unless a test's own call set the next purchase paid, and purchases are
 * none unless a test's own call adds one. A paid purchase stays owned until it is consumed.
 */
public class BillingClient {
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    private static boolean nextPaid = false;
    private static int orders = 0;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only: whether the next purchase flow is paid. */
    public static void setNextPurchasePaid(boolean paid) {
        nextPaid = paid;
    }

    /** Test-only: a paid purchase of sku, owned and neither consumed nor acknowledged. */
    public static void addPurchase(String sku) {
        owned.add(purchase(sku));
    }

    public void startConnection(final BillingClientStateListener l) {
        // It always reports OK and never calls onBillingServiceDisconnected, whereas the real
        // client binds to the Play Store service and can report a failure or a lost connection.
        main.post(() -> l.onBillingSetupFinished(ok()));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> list = new ArrayList<>();
        for (SkuDetails sd : catalogue()) {
            if (sd.getType().equals(params.type) && params.skus.contains(sd.getSku())) {
                list.add(sd);
            }
        }
        main.post(() -> l.onSkuDetailsResponse(ok(), list));
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) {
            for (SkuDetails sd : catalogue()) {
                if (sd.getSku().equals(p.getSku()) && sd.getType().equals(type)) {
                    list.add(p);
                }
            }
        }
        // This result has no response code, unlike the real PurchasesResult.
        return new Purchase.PurchasesResult(list);
    }

    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final boolean paid = nextPaid;
        nextPaid = false;
        main.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
                return;
            }
            remove(params.oldToken);
            Purchase p = purchase(params.skuDetails.getSku());
            owned.add(p);
            listener.onPurchasesUpdated(ok(), Collections.singletonList(p));
        });
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.token)) {
                p.acknowledged = true;
            }
        }
        main.post(() -> l.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        remove(params.token);
        main.post(() -> l.onConsumeResponse(ok(), params.token));
    }

    private static void remove(String token) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                owned.remove(p);
            }
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static Purchase purchase(String sku) {
        try {
            int n = ++orders;
            JSONObject data = new JSONObject().put("orderId", "GPA.stand-in." + n).put("productId", sku)
                    .put("purchaseToken", "token." + n).put("purchaseState", Purchase.PurchaseState.PURCHASED);
            // The signature is always empty here, while real purchases carry a Play signature over
            // the original JSON.
            return new Purchase(data.toString(), "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<SkuDetails> catalogue() {
        List<SkuDetails> list = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                list.add(new SkuDetails(array.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * This is ignored here, while the real builder's build() throws when pending purchases
         * were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }
}
