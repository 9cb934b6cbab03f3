package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads, which no registry serves: no ad network is reached. A load
 * answers later through the main looper, with a new ad, or with a LoadAdError while a test has
 * set failLoads, which stands for no network.
 */
public class MobileAds
{
    public interface InitializationStatus
    {
    }

    public interface OnInitializationCompleteListener
    {
        void onInitializationComplete(InitializationStatus initializationStatus);
    }

    /** Set only by tests: loads fail as without a network. */
    public static boolean failLoads = false;

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static RequestConfiguration getRequestConfiguration()
    {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration)
    {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    /** Answers a load of the given ad later on the main looper. */
    public static <T> void load(T ad, AdLoadCallback<T> callback)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (failLoads)
                callback.onAdFailedToLoad(new LoadAdError("No network"));
            else
                callback.onAdLoaded(ad);
        });
    }
}
