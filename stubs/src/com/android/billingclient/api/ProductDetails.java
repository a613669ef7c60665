package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's product details of an in-app product.
 */
public class ProductDetails {
    private final String m_ProductId;
    private final OneTimePurchaseOfferDetails m_OfferDetails;

    ProductDetails(String productId, long priceAmountMicros, String priceCurrencyCode)
    {
        m_ProductId = productId;
        m_OfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode);
    }

    public String getProductId()
    {
        return m_ProductId;
    }

    /**
     * Never null here, while Play Billing gives null for products with no one-time offer, such as
     * subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails()
    {
        return m_OfferDetails;
    }

    public static class OneTimePurchaseOfferDetails {
        private final long m_PriceAmountMicros;
        private final String m_PriceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode)
        {
            m_PriceAmountMicros = priceAmountMicros;
            m_PriceCurrencyCode = priceCurrencyCode;
        }

        public long getPriceAmountMicros()
        {
            return m_PriceAmountMicros;
        }

        public String getPriceCurrencyCode()
        {
            return m_PriceCurrencyCode;
        }
    }
}
