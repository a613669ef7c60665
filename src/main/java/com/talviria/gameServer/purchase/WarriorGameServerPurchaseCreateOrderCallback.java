/*
 * Answers the creation of a server order with its serial id, amount and url, or with an error
 * code.
 */
package com.talviria.gameServer.purchase;

public interface WarriorGameServerPurchaseCreateOrderCallback {
    /**
     * url is the order's redirectUrl, "" when it has none.
     */
    void onSuccess(String serialId, double amountUsd, String url);

    void onFailed(String errorCode);
}
