package com.android.billingclient.api;

/** Stand-in for Google Play Billing, which no registry serves: a response code of the store. */
public class BillingResult
{
    private final int responseCode;

    BillingResult(int responseCode)
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode()
    {
        return responseCode;
    }

    public String getDebugMessage()
    {
        return "response code " + responseCode;
    }
}
