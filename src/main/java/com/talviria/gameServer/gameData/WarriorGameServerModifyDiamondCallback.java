/*
 * Receives whether the diamond change was accepted, or the failure message.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerModifyDiamondCallback {
    void onSuccess();

    void onFailed(String message);
}
