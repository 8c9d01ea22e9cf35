package com.android.billingclient.api;

/* Stand-in for the Google Play Billing Library (see BillingClient): only what the app calls. */
public final class BillingResult {
	private final int responseCode;

	BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
