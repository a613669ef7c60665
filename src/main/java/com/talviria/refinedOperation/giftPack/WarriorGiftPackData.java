/*
 * Reads every field once in the constructor from the server's JSON object and then only hands the
 * fields out through getters. Number fields that are missing read as 0 through fastjson's ...Value
 * getters, while a missing sku, items, localized or subGifts stays null. getItems, getLocalized
 * and getSubGifts return the held JSON nodes themselves, so a change made through a returned node
 * is seen by every later call.
 */
package com.talviria.refinedOperation.giftPack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One gift pack as the server sends it. The sku is the store product's numeric id, as text.
 */
public class WarriorGiftPackData {
    private final long id;
    private final String sku;
    private final int giftType;
    private final int buyNum;
    private final JSONArray items;
    private final long startTime;
    private final long endTime;
    private final float discountRate;
    private final JSONObject localized;
    private final JSONArray subGifts;

    public WarriorGiftPackData(JSONObject json)
    {
        // An absent id reads as 0 and cannot be told apart from a real 0.
        id = json.getLongValue("id");
        sku = json.getString("sku");
        giftType = json.getIntValue("giftType");
        buyNum = json.getIntValue("buyNum");
        items = json.getJSONArray("items");
        startTime = json.getLongValue("startTime");
        endTime = json.getLongValue("endTime");
        // An absent discountRate reads as 0.
        discountRate = json.getFloatValue("discountRate");
        localized = json.getJSONObject("localized");
        subGifts = json.getJSONArray("subGifts");
    }

    public long getId() { return id; }

    public String getSku() { return sku; }

    public int getGiftType() { return giftType; }

    public int getBuyNum() { return buyNum; }

    public JSONArray getItems() { return items; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public float getDiscountRate() { return discountRate; }

    public JSONObject getLocalized() { return localized; }

    public JSONArray getSubGifts() { return subGifts; }
}
