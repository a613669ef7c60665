/*
 * Drives one Google Play purchase at a time between the game server and the BillingClient. init
 * must run before any other call: it binds the activity and builds the client, and the client
 * delivers purchase results to this object's onPurchasesUpdated. pay chains several asynchronous
 * steps: createOrder on the server, a product query, launchBillingFlow, then verifyAndConsume once
 * the flow returns its result. m_PayCallback and m_OrderId carry the pay in progress across the
 * flow. onPurchasesUpdated takes the callback and clears it, so each flow answers at most once,
 * and a result that arrives with no pay in progress is dropped.
 */
package com.talviria.purchase.bridge;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.talviria.gameServer.purchase.WarriorGameServerPurchase;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseCreateOrderCallback;
import com.talviria.gameServer.purchase.WarriorGameServerPurchaseVerifyOrderCallback;
import com.talviria.paychannel.WarriorPayGetProductListCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play payment: the server creates the order, Google Play takes the payment, the server
 * verifies the purchase, and the purchase is consumed so that it can be bought again.
 */
public class WarriorPayBridge implements PurchasesUpdatedListener {
    private static WarriorPayBridge m_Inst;

    public static WarriorPayBridge getInstance()
    {
        if (m_Inst == null) m_Inst = new WarriorPayBridge();

        return m_Inst;
    }

    /**
     * Passed as from when the store or billing side fails, including product queries and
     * consuming.
     */
    public static final int FROM_GOOGLE = 1;
    /**
     * Passed as from only when the server refuses to create the order.
     */
    public static final int FROM_SERVER = 2;

    private static final String TAG = "WarriorPayBridge";

    private Activity m_BindActivity;
    private BillingClient m_BillingClient;
    // The pay in progress, which the billing flow's result is for.
    private WarriorPayBridgeCallback m_PayCallback;
    /**
     * The server serial id of the pay in progress; onPurchasesUpdated hands it to the verify step
     * together with the purchase.
     */
    private String m_OrderId;

    public void init(Activity activity)
    {
        m_BindActivity = activity;
        // setListener(this) sends every purchase-flow result to onPurchasesUpdated.
        m_BillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The setup result and any disconnect are only logged.
        m_BillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "billing setup: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * Queries all ids as in-app products in one request. The callback gets the store's details
     * list when the code is OK and the debug message otherwise. pay treats an empty list as a
     * product the store does not know.
     */
    public void pullProductInfoList(List<String> productIds, final WarriorPayGetProductListCallback callback)
    {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String productId : productIds)
        {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        }

        m_BillingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) callback.onSuccess(productDetails);
                else callback.onFailed(billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Creates the order on the server and launches Google Play's purchase flow for it; the flow's
     * result arrives in onPurchasesUpdated.
     */
    public void pay(final String pid, double price, String currency, String country, String currencyCode, final WarriorPayBridgeCallback callback)
    {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("channel", "Google");
        dataMap.put("productId", pid);
        dataMap.put("price", price);
        dataMap.put("currency", currency);
        dataMap.put("country", country);
        dataMap.put("currencyCode", currencyCode);

        // The server order is created before the store is touched, so a server refusal fails with
        // FROM_SERVER and no purchase flow starts.
        WarriorGameServerPurchase.getInstance().createOrder(dataMap, new WarriorGameServerPurchaseCreateOrderCallback() {
            @Override
            public void onSuccess(final String serialId, double amountUsd, String url) {
                // The details are queried again for every pay because launchBillingFlow needs a
                // ProductDetails object, not just an id.
                pullProductInfoList(Collections.singletonList(pid), new WarriorPayGetProductListCallback() {
                    @Override
                    public void onSuccess(List<ProductDetails> productDetails) {
                        // An empty list fails before m_PayCallback or m_OrderId is set, so no
                        // later flow result is tied to this pay.
                        if (productDetails.isEmpty())
                        {
                            callback.onFailed(FROM_GOOGLE, "unknown product " + pid);
                            return;
                        }
                        // Set before launching because the flow's result arrives later in
                        // onPurchasesUpdated, which reads both fields. Only one pay can be in
                        // progress: a new pay replaces both.
                        m_PayCallback = callback;
                        m_OrderId = serialId;
                        // Only the first entry is bought; the query asked for the single id pid.
                        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails.get(0)).build();
                        BillingResult result = m_BillingClient.launchBillingFlow(m_BindActivity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
                        // m_PayCallback is cleared so that any later onPurchasesUpdated is
                        // dropped; this callback is answered only here.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK)
                        {
                            m_PayCallback = null;
                            callback.onFailed(FROM_GOOGLE, result.getDebugMessage());
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        callback.onFailed(FROM_GOOGLE, message);
                    }
                });
            }

            @Override
            public void onFailed(String errorCode) {
                callback.onFailed(FROM_SERVER, errorCode);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        // The callback is taken and cleared before anything else, so each pay gets one answer, and
        // an update with no pay in progress is ignored.
        WarriorPayBridgeCallback callback = m_PayCallback;
        m_PayCallback = null;
        if (callback == null) return;

        int responseCode = billingResult.getResponseCode();
        // Cases are checked in this order. A cancel gives onCancel. ITEM_ALREADY_OWNED gives
        // onQueryOrder, because an unconsumed purchase still owns the product. Any other non-OK
        // code, or OK with no purchases, fails with FROM_GOOGLE. Otherwise the first purchase is
        // verified under the stored m_OrderId.
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) callback.onCancel();
        else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) callback.onQueryOrder();
        else if (responseCode != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) callback.onFailed(FROM_GOOGLE, billingResult.getDebugMessage());
        else verifyAndConsume(m_OrderId, purchases.get(0), callback);
    }

    /**
     * A purchase that the server does not verify stays paid and owned: it is to be restored.
     */
    private void verifyAndConsume(final String orderId, final Purchase purchase, final WarriorPayBridgeCallback callback)
    {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("orderId", orderId);
        // Only the first product of the purchase is sent; a single-product flow gives one.
        dataMap.put("productId", purchase.getProducts().get(0));
        dataMap.put("purchaseToken", purchase.getPurchaseToken());

        // Consuming happens only inside this success branch, so a consumed purchase is always one
        // the server has accepted.
        WarriorGameServerPurchase.getInstance().verifyOrder(dataMap, new WarriorGameServerPurchaseVerifyOrderCallback() {
            @Override
            public void onSuccess() {
                // The same token the server verified is consumed; after that, the product can be
                // bought again.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                m_BillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // onSuccess means the purchase is both verified and consumed. A consume
                        // failure reports FROM_GOOGLE even though the server has already accepted
                        // the order.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) callback.onSuccess(orderId);
                        else callback.onFailed(FROM_GOOGLE, billingResult.getDebugMessage());
                    }
                });
            }

            @Override
            public void onFailed(String errorCode) {
                // Not consumed and not reported as a failure. The game is told to restore, and
                // because the purchase is still owned, the next pay of this product answers
                // onQueryOrder as well.
                Log.e(TAG, "verify failed: " + errorCode);
                callback.onQueryOrder();
            }
        });
    }
}
