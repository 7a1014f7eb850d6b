/*
 * Gives every pay platform one front: the public calls forward to the abstract deal and do methods
 * that a subclass implements. buy opens a PayLogManager session and wraps the game's callback so
 * each step is logged before the game hears of it. Those steps are check start, check end (which
 * also ends the session), and the success or fail status. A passed check is also sent to
 * KochavaManager. Activity results come in through OnResult and go on to onHandleActivityResult,
 * and subclasses reach the main thread through runMain and SendEmptyMessage, which share one
 * Handler.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.games.gp.sdks.ActivityResultData;
import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.KochavaManager;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.PayLogManager;
import com.games.gp.sdks.UnityHelper;
import com.games.gp.sdks._Callback;
import com.games.gp.sdks.share.OnResultListener;

import java.util.List;

import org.json.JSONObject;

/**
 * A pay platform. The game calls initialize, buy, upgradeMonthCharge and checkMulMonthValidate;
 * a buy's session is logged through PayLogManager and a passed pay check goes to Kochava.
 */
public abstract class PayBase implements OnResultListener {

    /**
     * Bound to the main looper, so posted runnables and messages run on the UI thread whichever
     * thread calls runMain or SendEmptyMessage.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1: dealInit has set the platform up
            if (msg.what == 1) {
                Logger.i("pay platform initialized");
            }
        }
    };

    public void initialize(Activity activity) {
        dealInit(activity);
    }

    /**
     * The session opens before the BuyInfo is built, so it is already open when dealBuy starts; it
     * names the platform by the subclass's simple name.
     */
    public void buy(int chargeIndex, final String chargeId, String chargePrice, String chargeName, final PayCallback callback) {
        PayLogManager.startSession(GlobalHelper.getmCurrentActivity(), chargeIndex, chargeId, chargePrice, getClass().getSimpleName());
        BuyInfo info = new BuyInfo();
        info.chargeIndex = chargeIndex;
        info.chargeId = chargeId;
        info.chargePrice = chargePrice;
        info.chargeName = chargeName;
        // A null callback stays null, so for that buy the check, statuses and session end are not
        // logged here.
        info.callback = callback == null ? null : new PayCallback() {
            @Override
            public void onCheckStart() {
                PayLogManager.startCheck();
                callback.onCheckStart();
            }

            @Override
            public void onCheckResult(boolean result, String desc, String orderNo, Double price, String channelName,
                                      String currency, String signedData, String sign) {
                // endCheck comes before endSession so the check result is recorded while the
                // session is still open; the game's callback runs last, after the logging and the
                // Kochava event.
                PayLogManager.endCheck(result, desc);
                PayLogManager.endSession();
                if (result) {
                    // Only a passed check is reported, with the chargeId given to buy.
                    KochavaManager.sendPayEvent(price, chargeId, currency, signedData, sign);
                }
                callback.onCheckResult(result, desc, orderNo, price, channelName, currency, signedData, sign);
            }

            @Override
            public void OnSuccess(String data) {
                // The status is 1 for success and 0 for failure, with the data or message stored
                // beside it.
                PayLogManager.addRetStatus(1, data);
                callback.OnSuccess(data);
            }

            @Override
            public void OnFail(String id, String msg) {
                PayLogManager.addRetStatus(0, msg);
                callback.OnFail(id, msg);
            }
        };
        dealBuy(info);
    }

    public void upgradeMonthCharge(BuyInfo oldData, BuyInfo newData, PayCallback callback) {
        doUpgradeMonthCharge(oldData, newData, callback);
    }

    /** callback.OnSuccess gets the chargeIndex of each subscription in list that is purchased, as "a|b". */
    public void checkMulMonthValidate(List<BuyInfo> list, PayCallback callback) {
        doCheckMulMonthValidate(list, callback);
    }

    protected abstract void dealInit(Activity activity);

    protected abstract void dealBuy(BuyInfo data);

    protected abstract void doUpgradeMonthCharge(BuyInfo oldData, BuyInfo newData, PayCallback callback);

    protected abstract void doCheckMulMonthValidate(List<BuyInfo> list, PayCallback callback);

    public abstract boolean onHandleActivityResult(int requestCode, int resultCode, Intent data);

    /** The activity's results, as SDKMainActivity hands them to its listeners. */
    @Override
    public void OnResult(boolean success, Object data) {
        // Assumes data is an ActivityResultData, so anything else throws ClassCastException; the
        // success flag is not used.
        ActivityResultData result = (ActivityResultData) data;
        onHandleActivityResult(result.requestCode, result.resultCode, result.intent);
    }

    public abstract JSONObject getChargeDetailImmediate(int chargeIndex, String cId);

    public abstract void doGetChargesDetailLogic(List<BuyInfo> infos, _Callback callback);

    /** A purchase paid but not delivered before (found at start) goes to the game. */
    protected void dealMissOrder(String sku) {
        UnityHelper.UnitySendMessage("SDKLinkUI", "onMissOrder", sku);
    }

    protected void runMain(Runnable runnable) {
        mHandler.post(runnable);
    }

    protected void SendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }
}
