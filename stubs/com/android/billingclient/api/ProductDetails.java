/*
 * Holds fixed product fields; its one-time offer is never null, unlike the library, which gives
 * null for subscriptions.
 */
package com.android.billingclient.api;

/* Stand-in for the Google Play Billing Library (see BillingClient): only what the app calls. */
public final class ProductDetails {
	private final String productId;
	private final String title;
	private final String description;
	private final OneTimePurchaseOfferDetails offer;

	ProductDetails(String productId, String title, String description, String formattedPrice) {
		this.productId = productId;
		this.title = title;
		this.description = description;
		this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return offer;
	}

	public static final class OneTimePurchaseOfferDetails {
		private final String formattedPrice;

		OneTimePurchaseOfferDetails(String formattedPrice) {
			this.formattedPrice = formattedPrice;
		}

		public String getFormattedPrice() {
			return formattedPrice;
		}
	}
}
