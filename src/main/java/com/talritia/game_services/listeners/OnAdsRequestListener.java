/*
 * Callbacks that tell a caller whether an ad request loaded.
 */
package com.talritia.game_services.listeners;

public interface OnAdsRequestListener
{
	public void onAdFailedToLoad();
	public void onAdLoaded();
}
