/*
 * Runs the Aghanim web-shop flow around the game's activity. pay asks the game server to create an
 * order, stores its serial id and the caller's callback, and opens the returned checkout URL. When
 * the bound activity next resumes, onActivityResumed sends that order id to verifyOrder and
 * reports the result to the stored callback, clearing the pending order first. init must run
 * before pay, because both the browser launch and the resume check use the bound activity.
 * getItemList, costItem and getDynamicParameter are separate logged-in server requests that only
 * turn replies into the Aghanim callbacks.
 */
package com.talviria.aghanim.purchase.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.talviria.gameServer.core.WarriorGameServer;
import com.talviria.gameServer.core.WarriorGameServerCallback;
import com.talviria.gameServer.purchase.WarriorGameServerPurchase;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseCreateOrderCallback;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseVerifyOrderCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Aghanim web-shop payment: the order's checkout opens in the browser, and the order is verified
 * when the player comes back to the game's activity.
 */
public class WarriorAghanimPayBridge implements Application.ActivityLifecycleCallbacks {
    private static WarriorAghanimPayBridge m_Inst;

    public static WarriorAghanimPayBridge getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorAghanimPayBridge();

        return m_Inst;
    }

    /**
     * Activity that launches checkout and whose resume triggers verification; each init call
     * replaces it.
     */
    private Activity m_BindActivity;
    // The order whose checkout is open in the browser.
    private String m_PayOrderId;
    /**
     * Callback of the pending order; it is always set and cleared together with m_PayOrderId.
     */
    private AghanimPayCallback m_PayCallback;

    public void init(Activity activity)
    {
        // Unregisters from the previous activity's application so that repeated init calls keep a
        // single registration, and a resume is not handled twice.
        if (m_BindActivity != null) m_BindActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        m_BindActivity = activity;
        // Lifecycle events arrive for every activity of the application, which is why
        // onActivityResumed filters on the bound one.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * itemData is "instanceId;sku;itemPrice[;extra]", the item that the paid order grants.
     */
    public void pay(String channel, String pid, String price, String instanceId, String itemData, final AghanimPayCallback callback)
    {
        // createOrder receives this map. "channel" is always Aghanim here, while the caller's own
        // channel travels as payChannel.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("channel", "Aghanim");
        dataMap.put("payChannel", channel);
        dataMap.put("productId", pid);
        dataMap.put("price", price);
        dataMap.put("instanceId", instanceId);
        dataMap.put("itemData", itemData);

        WarriorGameServerPurchase.getInstance().createOrder(dataMap, new WarriorGameServerPurchaseCreateOrderCallback() {
            @Override
            public void onSuccess(final String serialId, double amountUsd, final String url) {
                // The pending order is stored and the browser started on the UI thread, the same
                // thread on which onActivityResumed reads the pending order.
                m_BindActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the browser opens so that the resume on the way back finds
                        // the order; a second pay before that resume replaces the pending order
                        // and its callback.
                        m_PayOrderId = serialId;
                        m_PayCallback = callback;
                        m_BindActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
            }

            @Override
            public void onFailed(String errorCode) {
                // A creation failure reaches the caller directly, with the error code as its
                // message; nothing is stored, so no verification follows.
                callback.onFailed(errorCode);
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // Only the bound activity with a pending order goes on. Other activities, and resumes with
        // nothing pending, such as the game's normal start, return here.
        if (activity != m_BindActivity || m_PayOrderId == null) return;

        // The callback is copied to a local before the fields are cleared, because the verify
        // result arrives later.
        final AghanimPayCallback callback = m_PayCallback;
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("orderId", m_PayOrderId);
        // Cleared before the request, so a further resume while verification runs does not verify
        // the same order again; a failed verification is not repeated on later resumes.
        m_PayOrderId = null;
        m_PayCallback = null;

        WarriorGameServerPurchase.getInstance().verifyOrder(dataMap, new WarriorGameServerPurchaseVerifyOrderCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String errorCode) {
                callback.onFailed(errorCode);
            }
        });
    }

    public void getItemList(final AghanimItemListCallback callback)
    {
        // Needs a login: request fails at once with 1000 otherwise. The reply's data object is
        // read on the HTTP worker thread.
        WarriorGameServer.getInstance().request(WarriorGameServer.URL_AGHANIM_ITEM_LIST, new JSONObject(), new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // data carries userId and the two arrays; toJavaList maps each entry onto
                // AghanimItemData's public fields by name.
                JSONObject data = response.getJSONObject("data");
                callback.onSuccess(data.getString("userId"),
                        data.getJSONArray("invalidItemList").toJavaList(AghanimItemData.class),
                        data.getJSONArray("validItemList").toJavaList(AghanimItemData.class));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * Sends one bought item's fields so that the server consumes it; on success, data holds the
     * consume time as a number.
     */
    public void costItem(String instanceId, String sku, String orderId, String extra, String price, final AghanimCostItemCallback callback)
    {
        JSONObject body = new JSONObject();
        body.put("instanceId", instanceId);
        body.put("sku", sku);
        body.put("orderId", orderId);
        body.put("extra", extra);
        body.put("price", price);

        WarriorGameServer.getInstance().request(WarriorGameServer.URL_AGHANIM_COST_ITEM, body, new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // getLongValue yields 0 when data is absent.
                callback.onSuccess(response.getLongValue("data"));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public void getDynamicParameter(final AghanimDynamicParamCallback callback)
    {
        // The reply's data object is handed over unchanged.
        WarriorGameServer.getInstance().request(WarriorGameServer.URL_AGHANIM_DYNAMIC_PARAMETER, new JSONObject(), new WarriorGameServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess(response.getJSONObject("data"));
            }

            @Override
            public void onFailed(int code, String message) {
                // Only the message is forwarded; the numeric code, such as 1000 before a login, is
                // dropped.
                callback.onFailed(message);
            }
        });
    }

    /**
     * The other lifecycle events play no part in the pay flow and are left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
