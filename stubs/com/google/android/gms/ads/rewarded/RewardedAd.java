package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads, which no registry serves. show() plays the ad through at once:
 * shown, the reward earned, dismissed.
 */
public class RewardedAd
{
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback)
    {
        MobileAds.load(new RewardedAd(), loadCallback);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener)
    {
        callback.onAdShowedFullScreenContent();
        rewardListener.onUserEarnedReward(new OnUserEarnedRewardListener.RewardItem() {});
        callback.onAdDismissedFullScreenContent();
    }
}
