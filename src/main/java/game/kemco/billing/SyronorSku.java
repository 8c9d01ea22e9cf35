/*
 * Holds one shop row; isAvailable starts true, and when it is false the shop shows the
 * not-available text and ignores taps on the row.
 */
package game.kemco.billing;

/** One item of the shop: the item table's values until the store's own replace them. */
public class SyronorSku {
	public String itemCode;
	public String title;
	public String priceString;
	public String itemDetail;
	public boolean isAvailable = true;

	public SyronorSku(String itemCode, String title, String priceString, String itemDetail) {
		this.itemCode = itemCode;
		this.title = title;
		this.priceString = priceString;
		this.itemDetail = itemDetail;
	}
}
