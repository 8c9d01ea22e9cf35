/*
 * The constructor starts the connection at once and, once connected, queries the product details
 * of the given codes; initComplete follows, after which start_Billing can launch a flow. Both a
 * new purchase and start_Restore end in onPurchasesUpdated, which hands successful lists to grant.
 * grant checks each token against the comma-separated record, adds points from the item table only
 * for new tokens, consumes point items, and reports through item_Get and then purchaseComplete.
 */
package game.kemco.billing.gplay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import game.kemco.billing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Play Billing client work: connects, reads the product details of the items, launches a
 * purchase, grants and consumes what was bought, restores the owned purchases and disconnects.
 * Every result arrives later through the store's listeners.
 */
public abstract class BillingV3Main implements PurchasesUpdatedListener {
	private final Activity activity;
	private final BillingClient billingClient;
	private final String[] itemCodes;
	/**
	 * Parallel to itemCodes by index; pointOf relies on that pairing.
	 */
	private final int[] itemPoints;
	/** The purchase tokens already granted, separated by commas. */
	private String dlResponse;
	/**
	 * Empty until the details arrive, so start_Billing before initComplete launches nothing.
	 */
	private List<ProductDetails> productDetails = new ArrayList<ProductDetails>();

	public BillingV3Main(Activity activity, String dlResponse, final ArrayList<String> items) {
		this.activity = activity;
		this.dlResponse = dlResponse;
		itemCodes = activity.getResources().getStringArray(R.array.kb_item_code);
		itemPoints = activity.getResources().getIntArray(R.array.kb_item_point);
		// This object is the purchase listener, so purchase results come to onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					// The response code is passed on as a decimal string.
					billingError(String.valueOf(result.getResponseCode()));
					return;
				}
				ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
				for (String item : items) {
					products.add(QueryProductDetailsParams.Product.newBuilder()
							.setProductId(item).setProductType(BillingClient.ProductType.INAPP).build());
				}
				billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
						new ProductDetailsResponseListener() {
							@Override
							public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
								// Stored whatever the result code; KemcoInventory treats a null
								// list as no products.
								productDetails = details;
								initComplete(new KemcoInventory(details), details);
							}
						});
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	public abstract void initComplete(KemcoInventory inventory, List<ProductDetails> skuDetails);

	/** New points, the products bought, the updated record of granted purchases, their new tokens. */
	public abstract void item_Get(int newMonthPoint, String[] itemList, String code, String[] update_Info);

	public abstract void notBilling();

	public abstract void billingError(String e);

	/** One "product:OK:points" entry for each product. */
	public abstract void purchaseComplete(List<String> products);

	public void start_Billing(String itemCode) {
		for (ProductDetails details : productDetails) {
			// An unknown code matches nothing, so no flow starts and nothing is reported.
			if (details.getProductId().equals(itemCode)) {
				billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
						.setProductDetailsParamsList(Collections.singletonList(
								BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
						.build());
			}
		}
	}

	public void start_Restore() {
		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
				new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
						// Owned purchases go through the same grant path, so ones already in the
						// record add no points.
						onPurchasesUpdated(result, purchases);
					}
				});
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		int code = result.getResponseCode();
		// An OK code with a null list goes to billingError, not to grant.
		if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
			grant(purchases);
		} else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
			notBilling();
		} else {
			billingError(String.valueOf(code));
		}
	}

	public void googlebillingClientDisconnect() {
		billingClient.endConnection();
	}

	/** Grants each purchase not in the record yet, consumes the point items; the others stay owned. */
	private void grant(List<Purchase> purchases) {
		int newPoint = 0;
		ArrayList<String> products = new ArrayList<String>();
		ArrayList<String> newTokens = new ArrayList<String>();
		ArrayList<String> results = new ArrayList<String>();
		for (Purchase purchase : purchases) {
			String token = purchase.getPurchaseToken();
			// Checked before this token is appended below, so a token repeated in the same list is
			// granted only once.
			boolean granted = Arrays.asList(dlResponse.split(",")).contains(token);
			if (!granted) {
				newTokens.add(token);
				dlResponse = dlResponse.isEmpty() ? token : dlResponse + "," + token;
			}
			for (String product : purchase.getProducts()) {
				int point = pointOf(product);
				products.add(product);
				// Example: with record t1, a 500-point product bought under t1 gives product:OK:0
				// and adds nothing; under a new token t2 it gives product:OK:500 and newPoint 500.
				results.add(product + ":OK:" + (granted ? 0 : point));
				if (!granted) {
					newPoint += point;
				}
				// Point items are consumed even when already granted, so they can be bought again;
				// items with no points stay owned, which lets a restore find them.
				if (point > 0) {
					billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
							new ConsumeResponseListener() {
								@Override
								public void onConsumeResponse(BillingResult result, String purchaseToken) {
								}
							});
				}
			}
		}
		// code is the updated record with the new tokens; item_Get runs before purchaseComplete.
		item_Get(newPoint, products.toArray(new String[0]), dlResponse, newTokens.toArray(new String[0]));
		purchaseComplete(results);
	}

	private int pointOf(String product) {
		for (int i = 0; i < itemCodes.length; i++) {
			if (itemCodes[i].equals(product)) {
				return itemPoints[i];
			}
		}
		// A product missing from the table gives 0 points, so it is granted without points and
		// never consumed.
		return 0;
	}
}
