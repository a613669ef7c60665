/*
 * Receives the saved game data string, or the failure message.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerDataRequestCallback {
    void onSuccess(String jsonData);

    void onFailed(String message);
}
