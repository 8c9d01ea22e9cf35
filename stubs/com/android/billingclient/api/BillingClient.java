package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Google Play Billing Library, which no registry here serves: a plain store with
 * only the members that the app calls. Its catalogue is the app's item table (kb_item_code, name,
 * price, detail), each title followed by the app's name in brackets as the store shows it. A
 * purchase answers USER_CANCELED (the purchase sheet closed) unless a test's own call sets
 * {@link #pays}; a paid product is owned until consumed, and buying it again answers
 * ITEM_ALREADY_OWNED. Every result is posted to the main looper, never delivered inside the call.
 */
public class BillingClient {
	public interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_ALREADY_OWNED = 7;
		int ITEM_NOT_OWNED = 8;
	}

	public interface ProductType {
		String INAPP = "inapp";
	}

	/** Whether the purchase sheet takes payment; only a test sets it, and sets it back. */
	public static boolean pays;
	/** The purchases that the store holds for the user, by product id. */
	public static final Map<String, Purchase> owned = new LinkedHashMap<>();

	private final Context context;
	private final PurchasesUpdatedListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	private BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public static final class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		/**
		 * This builds with no checks, unlike the real builder, which throws
		 * IllegalArgumentException when no purchases listener is set or pending purchases were not
		 * enabled.
		 */
		public BillingClient build() {
			return new BillingClient(context, listener);
		}
	}

	public void startConnection(BillingClientStateListener stateListener) {
		// This never contacts Google Play and always reports OK. The real client can fail setup or
		// later call onBillingServiceDisconnected, which this stub never calls.
		main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	/** The stand-in holds no connection to end. */
	public void endConnection() {
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
		List<String> codes = Arrays.asList(table("kb_item_code"));
		String[] names = table("kb_item_name");
		String[] prices = table("kb_item_price");
		String[] details = table("kb_item_detail");
		String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		List<ProductDetails> found = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.productList) {
			int i = codes.indexOf(product.productId);
			if (i >= 0) {
				found.add(new ProductDetails(codes.get(i), names[i] + " (" + appName + ")", details[i], prices[i]));
			}
		}
		main.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
	}

	/**
	 * This always returns OK and shows no purchase screen. The real client opens Google Play's
	 * purchase flow and can return an error here.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
		main.post(() -> {
			if (owned.containsKey(productId)) {
				listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
			} else if (!pays) {
				listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
			} else {
				Purchase purchase;
				try {
					purchase = new Purchase(new JSONObject().put("productId", productId)
							.put("purchaseToken", UUID.randomUUID().toString()).toString(), "");
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				owned.put(productId, purchase);
				listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
			}
		});
		return new BillingResult(BillingResponseCode.OK);
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
		main.post(() -> purchasesListener.onQueryPurchasesResponse(
				new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned.values())));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
		main.post(() -> {
			boolean consumed = owned.values().removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
			consumeListener.onConsumeResponse(new BillingResult(
					consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
		});
	}

	private String[] table(String name) {
		Resources res = context.getResources();
		return res.getStringArray(res.getIdentifier(name, "array", context.getPackageName()));
	}
}
