package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's purchase flow parameters.
 */
public class BillingFlowParams {
    final List<ProductDetailsParams> m_ProductDetailsParams;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParams)
    {
        m_ProductDetailsParams = productDetailsParams;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> m_ProductDetailsParams;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParams)
        {
            m_ProductDetailsParams = productDetailsParams;
            return this;
        }

        /**
         * Takes a null or empty list here, while Play Billing's build throws
         * IllegalArgumentException.
         */
        public BillingFlowParams build()
        {
            return new BillingFlowParams(m_ProductDetailsParams);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails m_ProductDetails;

        private ProductDetailsParams(ProductDetails productDetails)
        {
            m_ProductDetails = productDetails;
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails m_ProductDetails;

            public Builder setProductDetails(ProductDetails productDetails)
            {
                m_ProductDetails = productDetails;
                return this;
            }

            /**
             * A null ProductDetails is kept here, while Play Billing's build rejects it.
             */
            public ProductDetailsParams build()
            {
                return new ProductDetailsParams(m_ProductDetails);
            }
        }
    }
}
