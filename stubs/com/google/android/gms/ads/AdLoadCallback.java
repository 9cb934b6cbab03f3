package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads, which no registry serves: the answer to an ad's load. */
public abstract class AdLoadCallback<T>
{
    public void onAdLoaded(T ad)
    {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError)
    {
    }
}
