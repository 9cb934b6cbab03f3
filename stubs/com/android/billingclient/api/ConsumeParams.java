package com.android.billingclient.api;

/** Stand-in for Google Play Billing, which no registry serves. Its own builder. */
public class ConsumeParams
{
    String purchaseToken;

    public static ConsumeParams newBuilder()
    {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public ConsumeParams build()
    {
        return this;
    }
}
