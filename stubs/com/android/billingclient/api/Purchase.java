package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/* Stand-in for the Google Play Billing Library (see BillingClient): only what the app calls. */
public class Purchase {
	private final JSONObject json;

	/**
	 * This drops the signature, which the real class keeps for getSignature.
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		json = new JSONObject(jsonPurchaseInfo);
	}

	public List<String> getProducts() {
		return Collections.singletonList(json.optString("productId"));
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}
}
