package com.talviria.payment;

import com.talviria.gameServer.purchase.WarriorGameServerPurchaseReplenishOrderCallback;

/**
 * The user's paid orders whose items are not granted yet, as the server lists them.
 */
public interface WarriorReplenishOrderCallback extends WarriorGameServerPurchaseReplenishOrderCallback {
}
