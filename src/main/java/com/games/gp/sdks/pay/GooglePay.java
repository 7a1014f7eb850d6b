/*
 * Connects a Google Play billing helper, sells products through it and verifies completed
 * purchases with a remote server. At startup, once the connection succeeds, it loads product
 * details and the account's owned purchases. PURCHASED items among them are acknowledged if they
 * are subscriptions, otherwise consumed, and then reported through dealMissOrder. A buy posts the
 * purchase flow on the main thread, reports success to the caller at once, then runs the server
 * check on the thread pool. purchaseMap is shared by the startup query, the buy path and the
 * subscription-status check.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.games.gp.sdks.Action;
import com.games.gp.sdks.DataCenter;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Support;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.Utils;
import com.games.gp.sdks._Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GooglePay extends PayBase {

    /**
     * Endpoint that payCheck posts the signed purchase data to.
     */
    private static final String URL_PAYCHECK = "https://api.billing.example/pay/googleBillCheck";

    private BillingClientHelp mHelp = null;
    /**
     * isQuerying is true from the start of the owned-purchase query until its callback runs.
     */
    private boolean isQuerying = false, isInitializing = false;

    /**
     * Last known Purchase per SKU; a later entry for the same SKU replaces the earlier one.
     */
    private HashMap<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * mHelp is created here before anything connects, so the later null checks in the buy and
     * check paths only catch the case where dealInit never ran.
     */
    @Override
    protected void dealInit(final Activity activity) {
        String googlePayId = DataCenter.GetStringFromConfig("googlePayId", "");
        // A length other than 392 only shows a test toast; initialization still goes ahead with
        // the configured value.
        if (googlePayId.length() != 392) {
            Utils.tryShowTestToast("google 支付ID长度不等于392???，请确认");
        }
        Logger.i("GooglePay doInit");
        mHelp = new BillingClientHelp(activity, googlePayId);

        SendEmptyMessage(1);
        // The connection is started from the main thread through runMain rather than on the
        // caller's thread.
        runMain(new Runnable() {
            @Override
            public void run() {
                tryInit();
            }
        });
    }

    private void tryInit() {

        try {
            mHelp.dealInit(new _Callback() {
                @Override
                public void OnResult(Object result) {
                    // A false result ends setup here with only a log line; nothing in this class
                    // retries the connection.
                    if (!(Boolean) result) {
                        Logger.i("dealInit >> 计费初始化失败");
                        return;
                    } else {
                        Logger.i("dealInit >> 计费初始化成功");
                    }

                    // SKU details are requested before owned purchases, so getSkuDetail can answer
                    // later buy and detail calls.
                    mHelp.querySkuDetails();
                    isQuerying = true;
                    mHelp.queryPurchases(new _Callback() {
                        @Override
                        public void OnResult(Object result) {
                            isQuerying = false;
                            final List<Purchase> list = (List<Purchase>) result;
                            //检查是否有漏单
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            for (int i = 0; i < list.size(); i++) {
                                final Purchase purchase = list.get(i);
                                if (purchase != null) {
                                    // Every non-null purchase is recorded, whatever its state, so
                                    // doCheckMulMonthValidate can read it later.
                                    purchaseMap.put(purchase.getSku(), purchase);
                                    Logger.i("已购买:" + purchase.toString());
                                    // Only PURCHASED items are settled; items in any other state
                                    // stay in the map untouched.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        if (mHelp.isSubsSku(purchase.getSku())) {
                                            //订阅商品
                                            mHelp.acknowledgePurchase(purchase, new Action<Purchase>() {
                                                @Override
                                                public void onResult(Purchase value) {
                                                    dealMissOrder(purchase.getSku());
                                                }
                                            });
                                        } else {
                                            //内购商品
                                            mHelp.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                                                @Override
                                                public void onConsumeResponse(BillingResult billingResult, String s) {
                                                    Logger.i("消费漏单结果:" + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage() + ", " + s);
                                                    // dealMissOrder runs only when the consume call
                                                    // returns OK; a failed consume leaves the item
                                                    // unreported.
                                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                        dealMissOrder(purchase.getSku());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A startup exception is only printed; mHelp stays set, so later buys still reach it.
            e.printStackTrace();
        }
    }

    /**
     * Fails straight away with "初始化失败" when dealInit has never created mHelp.
     */
    @Override
    protected void dealBuy(final BuyInfo data) {
        if (mHelp == null) {
            if (data.callback != null)
                data.callback.OnFail(data.chargeId, "初始化失败");
            return;
        }

        runMain(new Runnable() {
            @Override
            public void run() {
                Logger.i(data.chargeId);
                // A null second argument starts a plain purchase, unlike the upgrade path, which
                // passes the old SKU.
                mHelp.initiatePurchaseFlow(data.chargeId, null, new _Callback() {
                    @Override
                    public void OnResult(Object result) {
                        if (data.callback != null) {
                            final Purchase purchase = (Purchase) result;
                            // A null purchase is reported as a failure with an empty message.
                            if (purchase == null) {
                                data.callback.OnFail(data.chargeId, "");
                            } else {
                                // A failed put is ignored, so the caller may get a partial object.
                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("goodsId", data.chargeId);
                                    obj.put("orderId", purchase.getOrderId());
                                    obj.put("state", purchase.getPurchaseState());
                                } catch (Throwable ignore) {
                                }
                                // Success goes to the caller before the server check; the check's
                                // outcome arrives later through onCheckResult.
                                data.callback.OnSuccess(obj.toString());
                                //至少付款成功过  本地临时保存下
                                purchaseMap.put(data.chargeId, purchase);

                                // payCheck makes a blocking network post, so it runs on the thread
                                // pool instead of the main thread.
                                ThreadPool.getThreadPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        //进行发货逻辑验证
                                        Logger.i("gpOrderId __ " + purchase.getOrderId());
                                        Logger.i("token __ " + purchase.getPurchaseToken());
                                        payCheck(purchase, data.callback, data, mHelp.getSkuDetail(data.chargeId));
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Starts a purchase of newData's SKU with oldData's SKU as the replaced item; success reports
     * only the new chargeId, with no server check and no purchaseMap entry.
     */
    @Override
    protected void doUpgradeMonthCharge(final BuyInfo oldData, final BuyInfo newData, final PayCallback callback) {
        if (mHelp == null) {
            if (callback != null)
                callback.OnFail(newData.chargeId, "初始化失败");
            return;
        }
        runMain(new Runnable() {
            @Override
            public void run() {
                mHelp.initiatePurchaseFlow(newData.chargeId, oldData.chargeId, new _Callback() {
                    @Override
                    public void OnResult(Object result) {
                        if (callback != null) {
                            Purchase purchase = (Purchase) result;
                            if (purchase == null) {
                                callback.OnFail(newData.chargeId, "");
                            } else {
                                callback.OnSuccess(newData.chargeId);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Nothing is handled here; false is always returned.
     */
    @Override
    public boolean onHandleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Reports the chargeIndex of every entry whose stored purchase is PURCHASED, joined with "|";
     * for example, indexes 3 and 7 give "3|7", and none gives "".
     */
    @Override
    protected void doCheckMulMonthValidate(List<BuyInfo> list, PayCallback callback) {
        if (mHelp == null) {
            Logger.i("计费模块初始化失败");
            callback.OnFail("", "初始化失败");
            return;
        }
        List<Integer> resultsIds = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                BuyInfo bi = list.get(i);
                if (bi != null) {
                    // Only purchases seen during this session (startup query or a buy) are known;
                    // other SKUs count as inactive.
                    Purchase purchase = purchaseMap.containsKey(bi.chargeId) ? purchaseMap.get(bi.chargeId) : null;
                    if (purchase != null) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            //有效期内
                            resultsIds.add(bi.chargeIndex);
                        }
                    }
                }
            }
        } catch (Exception e) {
            callback.OnFail("", "检测包月状态异常");
            e.printStackTrace();
        } finally {
            // The separator is left off after the last index, so there is no trailing "|".
            String idsStr = "";
            for (int i = 0; i < resultsIds.size(); i++) {
                if (i == resultsIds.size() - 1)
                    idsStr += String.valueOf(resultsIds.get(i));
                else
                    idsStr += String.valueOf(resultsIds.get(i)) + "|";
            }
            callback.OnSuccess(idsStr);
        }
    }

    /**
     * Returns null when the SKU has no loaded details or when building the JSON fails.
     */
    @Override
    public JSONObject getChargeDetailImmediate(int chargeIndex, String cId) {

        SkuDetails sd = mHelp.getSkuDetail(cId);

        if (sd == null)
            return null;//无此商品

        JSONObject itemJson = new JSONObject();
        try {
            itemJson.put("cIndex", chargeIndex);
            itemJson.put("productId", sd.getSku());
            itemJson.put("price_amount_micros", sd.getPriceAmountMicros());
            itemJson.put("price_currency_code", sd.getPriceCurrencyCode());
            itemJson.put("price", sd.getPrice());
            // is_sub is 1 only for items of type "subs".
            itemJson.put("is_sub", ("subs".equals(sd.getType()) ? 1 : 0));
            itemJson.put("title", sd.getTitle());
            itemJson.put("description", sd.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
            itemJson = null;
        }
        return itemJson;
    }

    /**
     * Builds one object keyed by chargeId; a duplicate chargeId keeps the last entry, and a null
     * detail removes that key under org.json's put.
     */
    @Override
    public void doGetChargesDetailLogic(List<BuyInfo> infos, _Callback callback) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < infos.size(); i++) {
            final BuyInfo bi = infos.get(i);
            final JSONObject itemJson = getChargeDetailImmediate(bi.chargeIndex, bi.chargeId);
            try {
                json.put(bi.chargeId, itemJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String s = json.toString();
        callback.OnResult(s);
    }

    /**
     * Posts the purchase's original JSON, signature and SKU info to the check endpoint, and treats
     * a response status of 1 as verified.
     */
    private static Boolean payCheck(final Purchase purchase, PayCallback callback, BuyInfo data, SkuDetails sd) {
        boolean checkResult = false;
        String msg = "";
        try {
            // Called before the request, so the caller gets onCheckStart even when building the
            // parameters or the post fails.
            callback.onCheckStart();
            JSONObject params = new JSONObject();
            params.put("app_id", Utils.getAppId(GlobalHelper.getmCurrentActivity()));
            params.put("RESPONSE_CODE", purchase.getPurchaseState());
            params.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
            params.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
            params.put("price", data.chargePrice);
            params.put("sku_info", sd.getOriginalJson());

            String ret = new Support().post2(URL_PAYCHECK, params);
            // An empty response leaves the result false with an empty message.
            if (!TextUtils.isEmpty(ret)) {
                Logger.e(URL_PAYCHECK + " 从服务器获取到数据>>" + ret);
                JSONObject jsonData = new JSONObject(ret);
                // A missing status defaults to 0 and counts as a failure, with the server's msg
                // passed along.
                int status = jsonData.optInt("status", 0);

                if (status == 1) {
                    checkResult = true;
                } else {
                    checkResult = false;
                    msg = jsonData.optString("msg", "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always reports the outcome, including after exceptions; chargePrice is parsed as a
            // double here, for example "0.99" gives 0.99.
            callback.onCheckResult(checkResult, msg, purchase.getOrderId(), Double.parseDouble(data.chargePrice)
                    , data.chargeName, sd.getPriceCurrencyCode(), purchase.getOriginalJson(), purchase.getSignature());
        }
        return checkResult;
    }
}
