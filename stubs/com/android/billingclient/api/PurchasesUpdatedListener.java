package com.android.billingclient.api;

/* Stand-in for the Google Play Billing Library (see BillingClient): only what the app calls. */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult result, java.util.List<Purchase> purchases);
}
