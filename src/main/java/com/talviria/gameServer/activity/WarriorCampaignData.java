/*
 * Immutable snapshot of one campaign, copied field by field from its JSON entry when it is
 * constructed.
 */
package com.talviria.gameServer.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * One campaign as the server sends it; fastjson writes it out through its getters.
 */
public class WarriorCampaignData {
    private final long id;
    private final String type;
    private final String tag;
    private final long startTime;
    private final long endTime;
    private final JSONObject config;

    public WarriorCampaignData(JSONObject json)
    {
        // getLongValue gives 0 for a missing id or time, while missing type, tag and config stay
        // null.
        id = json.getLongValue("id");
        type = json.getString("type");
        tag = json.getString("tag");
        startTime = json.getLongValue("startTime");
        endTime = json.getLongValue("endTime");
        config = json.getJSONObject("config");
    }

    public long getId() { return id; }

    public String getType() { return type; }

    public String getTag() { return tag; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public JSONObject getConfig() { return config; }
}
