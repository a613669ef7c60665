/*
 * Tests PurchaseBridge's Google Play pay path together with the server order calls behind it. A
 * pay fails unless BillingClient.approveNextPurchase was called just before. A paid order stays
 * listed until one CostOrder consumes it. A purchase the server does not verify turns into a
 * Restore message. The server's error codes are checked by calling WarriorGameServerPurchase
 * directly.
 */
package com.sdk.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.billingclient.api.BillingClient;
import com.sdk.login.LoginBridge;
import com.talviria.gameServer.purchase.WarriorGameServerPurchase;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseCreateOrderCallback;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseVerifyOrderCallback;
import com.unity3d.player.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseBridgeTest extends UnityHost {
    /**
     * Server answers in arrival order: null for a success, the error code otherwise. Tests read
     * them by index, so each call must have answered before its index is read.
     */
    private final List<String> failures = new ArrayList<>();

    private final WarriorGameServerPurchaseCreateOrderCallback createCallback = new WarriorGameServerPurchaseCreateOrderCallback() {
        @Override
        public void onSuccess(String serialId, double amountUsd, String url) {
            failures.add(null);
        }

        @Override
        public void onFailed(String errorCode) {
            failures.add(errorCode);
        }
    };

    @Test
    public void productListHasPricesAndCurrencies() throws Exception
    {
        PurchaseBridge.InitSDK(activity);
        PurchaseBridge.PullPurchaseProducts("gem_100,gem_500");
        // Compared as parsed JSON objects, so the key order of the reply does not matter.
        assertEquals(JSON.parseObject("{\"gem_100\":{\"price\":0.99,\"currencyCode\":\"USD\"},\"gem_500\":{\"price\":5,\"currencyCode\":\"USD\"}}"),
                JSON.parseObject(received("ReceiveProductList")));
    }

    @Test
    public void paidOrderIsListedUntilCostOnce() throws Exception
    {
        login();
        PurchaseBridge.InitSDK(activity);
        // No purchase was approved, so the pay ends in PayFail with an empty argument.
        PurchaseBridge.Pay("gem_100;0.99;x;US;USD");
        assertEquals("", received("PayFail"));

        BillingClient.approveNextPurchase();
        PurchaseBridge.Pay("gem_100;0.99;x;US;USD");
        // PaySuccess carries the product id, not the order id.
        assertEquals("gem_100", received("PaySuccess"));

        PurchaseBridge.GetUnconsumeOrderList();
        JSONArray orders = JSON.parseArray(received("requestSupplementDataSuccess"));
        assertEquals(1, orders.size());
        assertEquals("gem_100", orders.getJSONObject(0).getString("productId"));
        String orderId = orders.getJSONObject(0).getString("orderId");

        // CostOrder takes a comma-separated order id, product id and optional custom info; the
        // first cost answers with the order id.
        PurchaseBridge.CostOrder(orderId + ",gem_100,chest");
        assertEquals(orderId, received("costOrderSuccess"));
        PurchaseBridge.CostOrder(orderId + ",gem_100");
        // A second cost of the same order fails with "2003", and the order is gone from the list.
        assertEquals("2003", received("costOrderFail"));
        PurchaseBridge.GetUnconsumeOrderList();
        assertEquals("[]", received("requestSupplementDataSuccess"));
    }

    @Test
    public void purchaseThatIsNotVerifiedIsRestored() throws Exception
    {
        login();
        PurchaseBridge.InitSDK(activity);
        BillingClient.approveNextPurchase();
        PurchaseBridge.Pay("gem_1200;9.49;x;DE;EUR");
        // another user logs in before the purchase is verified, so the server refuses it
        setAndroidId("other-device");
        LoginBridge.Login("1");
        assertEquals("", received("Restore"));
        assertNull(received("PaySuccess"));

        // the purchase is still owned, so the store refuses to sell it again
        UnityPlayer.messages.clear();
        PurchaseBridge.Pay("gem_1200;9.49;x;DE;EUR");
        assertEquals("", received("Restore"));
    }

    @Test
    public void orderRulesOfTheServer() throws Exception
    {
        // With the login refused, Pay fails and createOrder answers "1000" without settle, so that
        // answer arrives before the call returns.
        loginRefused();
        PurchaseBridge.InitSDK(activity);
        PurchaseBridge.Pay("gem_100;0.99;x;US;USD");
        assertEquals("", received("PayFail"));
        WarriorGameServerPurchase.getInstance().createOrder(new HashMap<String, Object>(), createCallback);
        assertEquals("1000", failures.get(0));

        setAndroidId("rules-device");
        login();
        Map<String, Object> order = new HashMap<>();
        order.put("productId", "gem_unknown");
        // An unknown product answers "2001"; settle lets the request finish before failures is
        // read.
        WarriorGameServerPurchase.getInstance().createOrder(order, createCallback);
        settle();
        assertEquals("2001", failures.get(1));

        // The same map, now with an order id the server never created; verifying it answers
        // "2002".
        order.put("orderId", "WO-unknown");
        WarriorGameServerPurchase.getInstance().verifyOrder(order, new WarriorGameServerPurchaseVerifyOrderCallback() {
            @Override
            public void onSuccess() {
                failures.add(null);
            }

            @Override
            public void onFailed(String errorCode) {
                failures.add(errorCode);
            }
        });
        settle();
        assertEquals("2002", failures.get(2));
    }
}
