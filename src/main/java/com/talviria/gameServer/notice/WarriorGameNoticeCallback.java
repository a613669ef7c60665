/*
 * Receives the notices parsed into WarriorNoticeData, or a failure message.
 */
package com.talviria.gameServer.notice;

import java.util.List;

public interface WarriorGameNoticeCallback {
    void onSuccess(List<WarriorNoticeData> notices);

    void onFailed(String message);
}
