/*
 * Receives whether the server deleted the saved game data, or the failure message.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerDataDeleteCallback {
    void onSuccess();

    void onFailed(String message);
}
