package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads, which no registry serves: what a shown ad reports. */
public abstract class FullScreenContentCallback
{
    public void onAdShowedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
    }

    public void onAdDismissedFullScreenContent()
    {
    }
}
