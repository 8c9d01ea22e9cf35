/*
 * Copies the product ids of the store's details into a set so exists is a lookup; a null list
 * leaves the set empty and exists false for every code.
 */
package game.kemco.billing.gplay;

import com.android.billingclient.api.ProductDetails;

import java.util.HashSet;
import java.util.List;

/** The products that the store answered for. */
public class KemcoInventory {
	private final HashSet<String> productIds = new HashSet<String>();

	public KemcoInventory(List<ProductDetails> details) {
		if (details != null) {
			for (ProductDetails product : details) {
				productIds.add(product.getProductId());
			}
		}
	}

	public boolean exists(String itemCode) {
		return productIds.contains(itemCode);
	}
}
