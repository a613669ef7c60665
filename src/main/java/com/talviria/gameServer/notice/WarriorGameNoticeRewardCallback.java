/*
 * Receives the success of a notice reward request, or the failure message.
 */
package com.talviria.gameServer.notice;

public interface WarriorGameNoticeRewardCallback {
    void onSuccess();

    void onFailed(String message);
}
