/*
 * Callback interface with one no-argument method for signalling billing readiness.
 */
package com.talritia.game_services.listeners;

public interface OnBillingReady
{
	public void onBillingReady();
}
