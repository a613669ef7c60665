/*
 * Receives the result of WarriorAghanimPayBridge.costItem: the consume time, or the server's code
 * and message.
 */
package com.talviria.aghanim.purchase.bridge;

public interface AghanimCostItemCallback {
    /**
     * costTime is when the server consumed the item, in milliseconds.
     */
    void onSuccess(long costTime);

    void onFailed(int code, String message);
}
