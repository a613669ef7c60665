package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's client, with only the calls the SDK makes. Its store holds
 * the products of the "store" part of stubs/standin-data.json. A purchase flow ends cancelled,
 * which is unpaid, unless a test's own call to approveNextPurchase approves the next one; a bought
 * product stays owned until it is consumed. Listeners are called on the calling thread.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private static boolean s_ApproveNextPurchase = false;
    // purchase token -> product id of the purchases not consumed yet
    private static final Map<String, String> s_OwnedPurchases = Collections.synchronizedMap(new HashMap<String, String>());

    public static void approveNextPurchase()
    {
        s_ApproveNextPurchase = true;
    }

    public static class Builder {
        private PurchasesUpdatedListener m_Listener;

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            m_Listener = listener;
            return this;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient(m_Listener);
        }
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    private final PurchasesUpdatedListener m_Listener;

    private BillingClient(PurchasesUpdatedListener listener)
    {
        m_Listener = listener;
    }

    public void startConnection(BillingClientStateListener listener)
    {
        // Calls back OK at once on the calling thread and never calls
        // onBillingServiceDisconnected, where Play Billing connects to the Play Store service and
        // answers later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener)
    {
        JSONObject store;
        try {
            store = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/standin-data.json")), StandardCharsets.UTF_8)).getJSONObject("store");
        } catch (IOException e) {
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, e.toString()), new ArrayList<ProductDetails>());
            return;
        }
        List<ProductDetails> productDetails = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.m_Products)
        {
            JSONObject item = store.getJSONObject(product.m_ProductId);
            if (item != null) productDetails.add(new ProductDetails(product.m_ProductId, item.getLongValue("priceMicros"), item.getString("currencyCode")));
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), productDetails);
    }

    /**
     * The outcome reaches the listener before this method returns, unlike Play Billing, where it
     * comes after the player leaves the purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        String productId = params.m_ProductDetailsParams.get(0).m_ProductDetails.getProductId();
        if (s_OwnedPurchases.containsValue(productId))
        {
            m_Listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned"), null);
        }
        else if (!s_ApproveNextPurchase)
        {
            m_Listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
        }
        else
        {
            s_ApproveNextPurchase = false;
            Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
            s_OwnedPurchases.put(purchase.getPurchaseToken(), productId);
            m_Listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener)
    {
        boolean owned = s_OwnedPurchases.remove(params.m_PurchaseToken) != null;
        listener.onConsumeResponse(owned ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), params.m_PurchaseToken);
    }
}
