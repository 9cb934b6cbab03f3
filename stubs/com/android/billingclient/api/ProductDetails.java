package com.android.billingclient.api;

/** Stand-in for Google Play Billing, which no registry serves: a product of the store's catalogue. */
public class ProductDetails
{
    public static class OneTimePurchaseOfferDetails
    {
        private final long priceAmountMicros;
        private final String priceCurrencyCode, formattedPrice;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice)
        {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros()
        {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode()
        {
            return priceCurrencyCode;
        }

        public String getFormattedPrice()
        {
            return formattedPrice;
        }
    }

    private final String productId, productType, title, description;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, String productType, String title, String description,
                          long priceAmountMicros, String priceCurrencyCode, String formattedPrice)
    {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.description = description;
        this.offer = new OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode, formattedPrice);
    }

    public String getProductId()
    {
        return productId;
    }

    public String getProductType()
    {
        return productType;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Gives the title here; Play Billing's getName gives the product name without the app name.
     */
    public String getName()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Always gives an offer in this stub, even for SUBS; Play Billing gives null for non-one-time
     * products.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails()
    {
        return offer;
    }
}
