/*
 * Callback contract for purchase outcomes: completion and consumption carry the Purchase, and
 * failure carries the BillingResult.
 */
package com.talritia.game_services.listeners;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public interface OnPurchaseListener
{
	public void onPurchaseCompleted(Purchase purchase);
	public void onConsumeCompleted(Purchase purchase);
	public void onPurchaseFailed(BillingResult billingResult);
	/**
	 * Cancellation is reported without any billing data, unlike failure.
	 */
	public void onUserCanceled();
}
