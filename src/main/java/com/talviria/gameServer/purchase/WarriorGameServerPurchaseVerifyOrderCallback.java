/*
 * Answers whether the server verified an order: success, or an error code.
 */
package com.talviria.gameServer.purchase;

public interface WarriorGameServerPurchaseVerifyOrderCallback {
    void onSuccess();

    void onFailed(String errorCode);
}
