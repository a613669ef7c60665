/*
 * Tests PurchaseBridge's web-shop pay path. A pay opens a browser checkout whose URL ends in the
 * order id, the order's outcome arrives after the activity pauses and resumes, and a paid item
 * stays listed until it is cost once. GameServer.markPaid is called between a pay and the resume
 * to make that order paid.
 */
package com.sdk.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityHost;

import org.junit.Test;

import stubs.GameServer;

public class AghanimPayTest extends UnityHost {
    /**
     * Pays in the web shop and answers the order id of the checkout that opened.
     */
    private String payInBrowser(String param) throws Exception
    {
        PurchaseBridge.AghanimDsPay(param);
        settle();
        // The checkout is an ACTION_VIEW intent, and the last path segment of its data is read as
        // the order id.
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, checkout.getAction());
        return checkout.getData().getLastPathSegment();
    }

    @Test
    public void orderIsVerifiedWhenThePlayerComesBack() throws Exception
    {
        login();
        PurchaseBridge.InitSDK(activity);
        payInBrowser("card;gem_500;4.99;inst-1;sku-500;4.99");
        // The first order was not marked paid, so after pause and resume the test expects
        // AghanimDsPayFail with an empty argument.
        controller.pause().resume();
        assertEquals("", received("AghanimDsPayFail"));

        // Parameters are semicolon-separated; inst-2 in field 4 returns later as instanceId, and
        // bonus in field 7 returns as itemExtra.
        String orderId = payInBrowser("card;gem_500;4.99;inst-2;sku-500;4.99;bonus");
        GameServer.markPaid(orderId);
        controller.pause().resume();
        assertEquals("", received("AghanimDsPaySuccess"));

        PurchaseBridge.RequestAghanimItem();
        JSONObject item = JSON.parseObject(received("ReceiveAghanimItemSuccess")).getJSONArray("itemList").getJSONObject(0);
        assertEquals("inst-2", item.getString("instanceId"));
        assertEquals(orderId, item.getString("itemOrderId"));
        assertEquals("bonus", item.getString("itemExtra"));

        // CostAghanimItem takes instance id, sku, order id, extra and price. The second identical
        // cost fails, and the list is then empty.
        PurchaseBridge.CostAghanimItem("inst-2;sku-500;" + orderId + ";bonus;4.99");
        assertEquals("", received("AghanimCostItemSuccess"));
        PurchaseBridge.CostAghanimItem("inst-2;sku-500;" + orderId + ";bonus;4.99");
        assertEquals("", received("AghanimCostItemFail"));
        PurchaseBridge.RequestAghanimItem();
        assertEquals("{\"itemList\":[]}", received("ReceiveAghanimItemSuccess"));
    }

    @Test
    public void dynamicParametersComeFromTheServer() throws Exception
    {
        login();
        PurchaseBridge.RequestAghanimDynamicParameter();
        // A delta of 0 demands minPrice be exactly 0.99.
        assertEquals(0.99, JSON.parseObject(received("ReceiveAghanimDynamicParameter")).getDoubleValue("minPrice"), 0);
    }

    @Test
    public void itemCallsBeforeLoginFail() throws Exception
    {
        // With the login refused, the item request fails and no success message is sent.
        loginRefused();
        PurchaseBridge.RequestAghanimItem();
        assertEquals("", received("ReceiveAghanimItemFail"));
        assertNull(received("ReceiveAghanimItemSuccess"));
    }
}
