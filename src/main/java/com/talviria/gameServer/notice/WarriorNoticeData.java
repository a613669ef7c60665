/*
 * Immutable notice copied from one JSON entry when it is constructed; reward stays the server's
 * raw string.
 */
package com.talviria.gameServer.notice;

import com.alibaba.fastjson.JSONObject;

/**
 * One notice of the server's list.
 */
public class WarriorNoticeData {
    public final String noticeCode;
    public final String title;
    public final String content;
    public final String reward;
    public final long startTime;
    public final long endTime;

    public WarriorNoticeData(JSONObject json)
    {
        // Missing strings become null and missing times 0, following what getString and
        // getLongValue return for absent keys.
        noticeCode = json.getString("noticeCode");
        title = json.getString("title");
        content = json.getString("content");
        reward = json.getString("reward");
        startTime = json.getLongValue("startTime");
        endTime = json.getLongValue("endTime");
    }
}
