/*
 * Answers a single pay with success and its order id, a failure and its side, a purchase to
 * restore, or a cancel.
 */
package com.talviria.purchase.bridge;

public interface WarriorPayBridgeCallback {
    void onSuccess(String orderId);

    /**
     * from is WarriorPayBridge.FROM_GOOGLE or FROM_SERVER.
     */
    void onFailed(int from, String message);

    /**
     * A purchase that the store holds but the game has not got yet: it is to be restored.
     */
    void onQueryOrder();

    void onCancel();
}
