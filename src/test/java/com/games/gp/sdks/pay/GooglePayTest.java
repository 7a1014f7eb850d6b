/*
 * Robolectric tests of the Google Play payment flow, run against the stub BillingClient and the
 * AppHost, ApiServer and Tracker helpers that the tests inspect. Each test starts the host
 * activity, initializes a PayBase, calls it, and then calls AppHost.settle() before asserting.
 * Game records each PayCallback call as one string, so a whole sequence of callbacks is checked
 * with one toString comparison. Each case is steered by static calls on the stubs and helpers:
 * owned purchases, the next-purchase-paid flag, and whether pay checks are accepted.
 */
package com.games.gp.sdks.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.android.billingclient.api.BillingClient;
import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.PlatManager;
import com.kochava.base.Tracker;

import example.api.ApiServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the main looper that the stub clients post their answers to, so each call
 * whose outcome arrives that way is followed by AppHost.settle() before asserting.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * The stub client returns details, or lists an owned purchase, only for ids that have an entry
     * in its catalogue.json, so a new id here needs an entry there too.
     */
    private static final String GEMS = "com.prilevel.cityhunter.gems_100", GEMS_500 = "com.prilevel.cityhunter.gems_500",
            VIP = "com.prilevel.cityhunter.vip_month", VIP_PLUS = "com.prilevel.cityhunter.vip_month_plus";

    /** The game's side: one line a call it gets. */
    private static class Game implements PayCallback {
        /**
         * Calls are kept in arrival order, so a whole sequence is checked by comparing toString(),
         * e.g. "[checkStart, check false purchase not verified]".
         */
        final List<String> heard = new CopyOnWriteArrayList<>();

        public void onCheckStart() {
            heard.add("checkStart");
        }

        public void onCheckResult(boolean result, String desc, String orderNo, Double price, String channelName,
                                  String currency, String signedData, String sign) {
            // An empty desc leaves a trailing space, which is why an accepted check reads "check
            // true ".
            heard.add("check " + result + " " + desc);
        }

        public void OnSuccess(String chargeId) {
            heard.add("success " + chargeId);
        }

        public void OnFail(String chargeId, String msg) {
            // An empty msg likewise leaves "fail <sku> " with a trailing space, as a canceled flow
            // reports.
            heard.add("fail " + chargeId + " " + msg);
        }
    }

    private static BuyInfo info(int index, String sku) {
        BuyInfo info = new BuyInfo();
        info.chargeIndex = index;
        info.chargeId = sku;
        return info;
    }

    @Test
    public void startHandsLeftPurchasesToTheGameOnceThenMonthChargesAndUpgrades() throws Exception {
        // These purchases are owned before initialize runs, so initialize finds them as left over;
        // none is consumed or acknowledged yet.
        BillingClient.addPurchase(GEMS);
        BillingClient.addPurchase(VIP);
        BillingClient.addPurchase(VIP_PLUS);
        Activity activity = AppHost.start();
        PlatManager.getPlat().initialize(activity);
        AppHost.settle();
        List<String> missed = AppHost.messages("onMissOrder");
        // containsAll rather than equals, so neither the order nor any extra messages are pinned
        // down.
        assertTrue(missed.containsAll(Arrays.asList(GEMS, VIP, VIP_PLUS)));
        // consumed and acknowledged: the next start hands nothing again
        PlatManager.getPlat().initialize(activity);
        AppHost.settle();
        // Equal counts show that the second initialize sent no further onMissOrder message for the
        // same purchases.
        assertEquals(missed.size(), AppHost.messages("onMissOrder").size());

        Game game = new Game();
        // The year sku is not owned, so only the indexes of the two owned subscriptions come back,
        // joined by "|" in a single OnSuccess call.
        PlatManager.getPlat().checkMulMonthValidate(Arrays.asList(info(3, VIP), info(4, VIP_PLUS), info(5, "com.prilevel.cityhunter.vip_year")), game);
        assertEquals("[success 3|4]", game.heard.toString());

        game.heard.clear();
        // On the unpaid first try the stub ends the flow USER_CANCELED, giving "fail <VIP_PLUS> "
        // with an empty message. On the paid second try the stub removes the VIP token, owns
        // VIP_PLUS and reports success with the bare sku, not the JSON that buy reports.
        PlatManager.getPlat().upgradeMonthCharge(info(3, VIP), info(4, VIP_PLUS), game);
        AppHost.settle();
        BillingClient.setNextPurchasePaid(true);
        PlatManager.getPlat().upgradeMonthCharge(info(3, VIP), info(4, VIP_PLUS), game);
        AppHost.settle();
        assertEquals("[fail " + VIP_PLUS + " , success " + VIP_PLUS + "]", game.heard.toString());
    }

    @Test
    public void aPaidBuyIsCheckedLoggedAndReported() throws Exception {
        Activity activity = AppHost.start();
        PayBase pay = new GooglePay();
        Game game = new Game();
        // Before initialize, the buy fails at once, with no settle needed, and with a fixed
        // message instead of the empty one a canceled flow gives.
        pay.buy(1, GEMS_500, "4.99", "500 gems", game);
        assertEquals("[fail " + GEMS_500 + " 初始化失败]", game.heard.toString());

        pay.initialize(activity);
        AppHost.settle();
        game.heard.clear();
        pay.buy(1, GEMS_500, "4.99", "500 gems", game);
        AppHost.settle();
        assertEquals("[fail " + GEMS_500 + " ]", game.heard.toString());

        game.heard.clear();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 2000);
        BillingClient.setNextPurchasePaid(true);
        pay.buy(1, GEMS_500, "4.99", "500 gems", game);
        AppHost.settle();
        // For a buy, the OnSuccess argument is a JSON purchase record; here it holds goodsId and
        // state 1.
        JSONObject bought = new JSONObject(game.heard.get(0).substring("success ".length()));
        assertEquals(GEMS_500, bought.getString("goodsId"));
        assertEquals(1, bought.getInt("state"));
        // OnSuccess arrives before the server check, with checkStart and the result after it.
        // ApiServer refuses checks until acceptPayChecks(true), hence "purchase not verified".
        assertEquals("[checkStart, check false purchase not verified]", game.heard.subList(1, 3).toString());
        // The check request carries the fixed app_id and the price string exactly as it was passed
        // to buy.
        JSONObject check = new JSONObject(ApiServer.received("pay/googleBillCheck").get(0));
        assertEquals("100019", check.getString("app_id"));
        assertEquals("4.99", check.getString("price"));
        // A refused check sends no Tracker event.
        assertTrue(Tracker.events.isEmpty());

        game.heard.clear();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 2000);
        // It is switched back off right after the buy, so acceptance does not carry into later
        // steps.
        ApiServer.acceptPayChecks(true);
        BillingClient.setNextPurchasePaid(true);
        pay.buy(0, GEMS, "0.99", "100 gems", game);
        AppHost.settle();
        ApiServer.acceptPayChecks(false);
        assertEquals("check true ", game.heard.get(2));
        String orderId = new JSONObject(game.heard.get(0).substring("success ".length())).getString("orderId");
        // An accepted check sends one Tracker event: price 0.99 parsed from "0.99", currency USD,
        // and a receipt whose orderId matches the OnSuccess record.
        Tracker.Event event = Tracker.events.get(0);
        assertEquals(0.99, event.price, 0);
        assertEquals("USD", event.currency);
        assertEquals(orderId, new JSONObject(event.receipt).getString("orderId"));

        // There is one paylog entry per checked buy, in order: the refused GEMS_500 buy, then the
        // accepted GEMS buy. pay_data is itself a JSON string, so each entry is parsed twice; the
        // refused one has code 1, cr "0" and the reason in crm, and the accepted one has cr "1".
        List<String> logs = ApiServer.received("log/sdkPaylog");
        assertEquals(2, logs.size());
        JSONObject refused = new JSONObject(new JSONObject(logs.get(0)).getString("pay_data"));
        JSONObject passed = new JSONObject(new JSONObject(logs.get(1)).getString("pay_data"));
        assertEquals(GEMS_500, refused.getString("product"));
        assertEquals(1, refused.getInt("code"));
        assertEquals("0", refused.getString("cr"));
        assertEquals("purchase not verified", refused.getString("crm"));
        assertEquals(GEMS, passed.getString("product"));
        assertEquals("1", passed.getString("cr"));
    }

    @Test
    public void chargeDetailsComeFromTheStore() throws Exception {
        PayBase pay = PlatManager.getPlat();
        pay.initialize(AppHost.start());
        AppHost.settle();
        // Store details pass straight through: price_amount_micros 9990000 is 9.99 times
        // 1,000,000, and is_sub is 1 for this subscription and 0 for GEMS.
        JSONObject vip = pay.getChargeDetailImmediate(3, VIP);
        assertEquals(3, vip.getInt("cIndex"));
        assertEquals("$9.99", vip.getString("price"));
        assertEquals(9990000, vip.getLong("price_amount_micros"));
        assertEquals("USD", vip.getString("price_currency_code"));
        assertEquals("VIP Month", vip.getString("title"));
        assertEquals("VIP for one month", vip.getString("description"));
        assertEquals(1, vip.getInt("is_sub"));
        // A sku with no store entry gives null rather than an empty object.
        assertNull(pay.getChargeDetailImmediate(9, "unknown"));

        final String[] all = new String[1];
        // The callback runs before this call returns, since all[0] is read with no settle in
        // between; the one-element array lets the lambda store the result. The details are keyed
        // by sku, and unknown skus are left out.
        pay.doGetChargesDetailLogic(Arrays.asList(info(0, GEMS), info(9, "unknown")), result -> all[0] = (String) result);
        JSONObject details = new JSONObject(all[0]);
        assertEquals(0, details.getJSONObject(GEMS).getInt("is_sub"));
        assertFalse(details.has("unknown"));
    }
}
