/*
 * Carries one charge from PayBase.buy to a platform's dealBuy, with the game's callback wrapped
 * for logging.
 */
package com.games.gp.sdks.pay;

/**
 * One charge as the game names it: its index in the game's list, the store's product id (sku),
 * its price (a number as text) and its name.
 */
public class BuyInfo {
    public int chargeIndex;
    public String chargeId;
    public String chargePrice;
    public String chargeName;
    public PayCallback callback;
}
