/*
 * Answers a redeem-code use with the reward text, or with the server's message.
 */
package com.talviria.gameServer.redeemCode;

public interface WarriorGameServerRedeemCodeRewardCallback {
    void onSuccess(String result);

    void onFailed(String message);
}
