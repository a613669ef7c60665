/*
 * Answers the consuming of an order with its order id, or with an error message.
 */
package com.talviria.payment;

public interface WarriorCostOrderCallback {
    void onSuccess(String orderId);

    void onFailed(String errMsg);
}
