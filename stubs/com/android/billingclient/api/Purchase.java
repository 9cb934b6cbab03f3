package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google Play Billing, which no registry serves: a purchase the store holds. */
public class Purchase
{
    public static final class PurchaseState
    {
        public static final int PURCHASED = 1;
    }

    final String productType;
    private final String productId, purchaseToken;
    boolean acknowledged = false;

    Purchase(String productId, String productType, String purchaseToken)
    {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public List<String> getProducts()
    {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState()
    {
        // Always PURCHASED; the library reads the state from the purchase data, which may say
        // PENDING.
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public String getOrderId()
    {
        return "order-" + purchaseToken;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }
}
