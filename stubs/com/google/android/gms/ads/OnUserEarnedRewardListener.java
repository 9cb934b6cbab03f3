package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads, which no registry serves. */
public interface OnUserEarnedRewardListener
{
    interface RewardItem
    {
    }

    void onUserEarnedReward(RewardItem rewardItem);
}
