/*
 * Plain holder whose public fields fastjson fills from each entry of the server's Aghanim item
 * arrays.
 */
package com.talviria.aghanim.purchase.bridge;

/**
 * One item bought in the web shop: code is the item's instance id.
 */
public class AghanimItemData {
    public String code;
    public String sku;
    public String usdPrice;
    public String orderId;
    public String extra;
}
