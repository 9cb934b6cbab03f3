package com.android.billingclient.api;

/** Stand-in for Google Play Billing, which no registry serves. Its own builder. */
public class AcknowledgePurchaseParams
{
    String purchaseToken;

    public static AcknowledgePurchaseParams newBuilder()
    {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgePurchaseParams build()
    {
        return this;
    }
}
