/*
 * Receives whether the game data upload succeeded, or the failure message.
 */
package com.talviria.gameServer.gameData;

public interface WarriorGameServerDataUploadCallback {
    void onSuccess();

    void onFailed(String message);
}
