/*
 * Receives purchase results: OnSuccess or OnFail for the flow, then onCheckStart and onCheckResult
 * around server verification.
 */
package com.games.gp.sdks.pay;

public interface PayCallback {

    void onCheckStart();

    void onCheckResult(boolean result, String desc, String orderNo, Double price,
                       String channelName, String currency, String signedData, String sign);

    void OnSuccess(String chargeId);

    void OnFail(String chargeId, String msg);
}
