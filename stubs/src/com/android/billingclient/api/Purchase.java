package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's purchase of one product.
 */
public class Purchase {
    private final String m_ProductId;
    private final String m_PurchaseToken;

    Purchase(String productId, String purchaseToken)
    {
        m_ProductId = productId;
        m_PurchaseToken = purchaseToken;
    }

    /**
     * Always exactly one product here, while Play Billing purchases can list several.
     */
    public List<String> getProducts()
    {
        return Collections.singletonList(m_ProductId);
    }

    public String getPurchaseToken()
    {
        return m_PurchaseToken;
    }
}
