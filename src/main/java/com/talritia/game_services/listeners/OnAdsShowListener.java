package com.talritia.game_services.listeners;

public interface OnAdsShowListener
{
	public void onAdFailedToShowFullScreenContent();
	public void onAdShowedFullScreenContent();
	public void onAdDismissedFullScreenContent();
	/**
	 * Rewarded ads only: the user earned the reward.
	 */
	public void onAdRewarded();
}
