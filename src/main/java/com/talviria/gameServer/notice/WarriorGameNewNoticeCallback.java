/*
 * Receives the notice list as a raw JSON array, or a failure message.
 */
package com.talviria.gameServer.notice;

import com.alibaba.fastjson.JSONArray;

public interface WarriorGameNewNoticeCallback {
    void onSuccess(JSONArray notices);

    void onFailed(String message);
}
