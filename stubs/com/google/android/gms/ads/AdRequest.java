package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads, which no registry serves: a request with no targeting. */
public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
