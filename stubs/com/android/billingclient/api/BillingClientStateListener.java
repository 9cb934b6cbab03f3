package com.android.billingclient.api;

/** Stand-in for Google Play Billing, which no registry serves. */
public interface BillingClientStateListener
{
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
