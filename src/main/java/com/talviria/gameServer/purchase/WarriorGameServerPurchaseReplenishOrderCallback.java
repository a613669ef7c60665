/*
 * Answers a request for the user's server orders with one string map per order, or with an error
 * code.
 */
package com.talviria.gameServer.purchase;

import java.util.List;
import java.util.Map;

public interface WarriorGameServerPurchaseReplenishOrderCallback {
    void onSuccess(List<Map<String, String>> list);

    void onFailed(String errorCode);
}
