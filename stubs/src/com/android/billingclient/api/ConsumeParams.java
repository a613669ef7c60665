package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's consume parameters.
 */
public class ConsumeParams {
    final String m_PurchaseToken;

    private ConsumeParams(String purchaseToken)
    {
        m_PurchaseToken = purchaseToken;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder {
        private String m_PurchaseToken;

        public Builder setPurchaseToken(String purchaseToken)
        {
            m_PurchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token passes here, while Play Billing's build throws.
         */
        public ConsumeParams build()
        {
            return new ConsumeParams(m_PurchaseToken);
        }
    }
}
