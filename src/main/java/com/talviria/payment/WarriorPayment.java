/*
 * Exposes the game's server-side order calls and keeps the sandbox flag that init sets. Both order
 * calls read the logged-in user's id from WarriorGameServerLogin at the moment of the call, so the
 * orders belong to whoever is logged in then. getUnconsumeOrderList passes the server's list
 * straight to the caller, because the caller's callback type extends the server purchase callback
 * itself.
 */
package com.talviria.payment;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.login.WarriorGameServerLogin;
import com.talviria.gameServer.purchase.WarriorGameServerPurchase;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseCostOrderCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarriorPayment {
    private static WarriorPayment m_Inst;

    public static WarriorPayment getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorPayment();

        return m_Inst;
    }

    private static final String TAG = "WarriorPayment";

    private boolean m_IsSandbox = false;

    /**
     * channels is only logged; the sandbox flag is the one value kept.
     */
    public void init(List<WarriorPaymentChannelEnum> channels, boolean isSandbox)
    {
        m_IsSandbox = isSandbox;
        Log.d(TAG, "payment channels: " + channels + " sandbox: " + isSandbox);
    }

    /**
     * In sandbox mode the server creates test orders.
     */
    public boolean isSandbox()
    {
        return m_IsSandbox;
    }

    public void getUnconsumeOrderList(WarriorReplenishOrderCallback callback)
    {
        JSONObject data = new JSONObject();
        // Sent as a JSON string, unlike replenishOrder, which hands the server a map.
        data.put("userId", WarriorGameServerLogin.getInstance().getUserId());

        WarriorGameServerPurchase.getInstance().replenishOrder(data.toJSONString(), callback);
    }

    /**
     * Consumes a paid order on the server once the game has granted its items.
     */
    public void replenishOrder(final String orderId, String pid, String customInfo, final WarriorCostOrderCallback callback)
    {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("orderId", orderId);
        dataMap.put("productId", pid);
        dataMap.put("customInfo", customInfo);
        dataMap.put("userId", WarriorGameServerLogin.getInstance().getUserId());

        // The server's data and payTotal are dropped; the caller gets back the same orderId it
        // passed in.
        WarriorGameServerPurchase.getInstance().costOrder(dataMap, new WarriorGameServerPurchaseCostOrderCallback() {
            @Override
            public void onSuccess(String data, String payTotal) {
                callback.onSuccess(orderId);
            }

            @Override
            public void onFailed(String errorCode) {
                callback.onFailed(errorCode);
            }
        });
    }
}
