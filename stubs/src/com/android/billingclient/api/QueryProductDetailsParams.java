package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's product query.
 */
public class QueryProductDetailsParams {
    final List<Product> m_Products;

    private QueryProductDetailsParams(List<Product> products)
    {
        m_Products = products;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder {
        private List<Product> m_Products;

        public Builder setProductList(List<Product> products)
        {
            m_Products = products;
            return this;
        }

        public QueryProductDetailsParams build()
        {
            return new QueryProductDetailsParams(m_Products);
        }
    }

    public static class Product {
        final String m_ProductId;

        private Product(String productId)
        {
            m_ProductId = productId;
        }

        public static Builder newBuilder()
        {
            return new Builder();
        }

        public static class Builder {
            private String m_ProductId;

            public Builder setProductId(String productId)
            {
                m_ProductId = productId;
                return this;
            }

            /**
             * The stand-in's store has in-app products only.
             */
            public Builder setProductType(String productType)
            {
                // The type is dropped, where Play Billing sends it with the query.
                return this;
            }

            public Product build()
            {
                return new Product(m_ProductId);
            }
        }
    }
}
