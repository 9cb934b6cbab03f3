package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing, which no registry serves. Its own builder, as is Product. */
public class QueryProductDetailsParams
{
    public static class Product
    {
        String productId, productType;

        public static Product newBuilder()
        {
            return new Product();
        }

        public Product setProductId(String productId)
        {
            this.productId = productId;
            return this;
        }

        public Product setProductType(String productType)
        {
            this.productType = productType;
            return this;
        }

        public Product build()
        {
            // Returns itself unchecked, while the library's build throws when product id or type
            // is missing.
            return this;
        }
    }

    List<Product> productList;

    public static QueryProductDetailsParams newBuilder()
    {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> productList)
    {
        this.productList = productList;
        return this;
    }

    public QueryProductDetailsParams build()
    {
        return this;
    }
}
