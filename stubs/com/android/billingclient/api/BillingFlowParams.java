package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing, which no registry serves. Its own builder, as is ProductDetailsParams. */
public class BillingFlowParams
{
    public static class ProductDetailsParams
    {
        ProductDetails productDetails;

        public static ProductDetailsParams newBuilder()
        {
            return new ProductDetailsParams();
        }

        public ProductDetailsParams setProductDetails(ProductDetails productDetails)
        {
            this.productDetails = productDetails;
            return this;
        }

        public ProductDetailsParams build()
        {
            return this;
        }
    }

    List<ProductDetailsParams> productDetailsParamsList;

    /**
     * Returns the params object itself, unlike Play Billing, whose newBuilder returns a separate
     * Builder that build turns into params.
     */
    public static BillingFlowParams newBuilder()
    {
        return new BillingFlowParams();
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList)
    {
        this.productDetailsParamsList = productDetailsParamsList;
        return this;
    }

    public BillingFlowParams build()
    {
        return this;
    }
}
