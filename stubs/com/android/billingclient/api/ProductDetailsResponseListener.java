package com.android.billingclient.api;

/* Stand-in for the Google Play Billing Library (see BillingClient): only what the app calls. */
public interface ProductDetailsResponseListener {
	void onProductDetailsResponse(BillingResult result, java.util.List<ProductDetails> details);
}
