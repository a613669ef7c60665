/*
 * Receives the two strings of a successful order cost call, or an error code.
 */
package com.talviria.gameServer.purchase;

public interface WarriorGameServerPurchaseCostOrderCallback {
    void onSuccess(String data, String payTotal);

    void onFailed(String errorCode);
}
