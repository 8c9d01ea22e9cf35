/*
 * Drives the shop through the game's own entry point, with BillingClient's static fields deciding
 * the outcome: pays lets purchases through and owned holds the purchases the store reports. Each
 * test launches the game, opens the shop with a pattern and a point total, taps a row and
 * confirms, and checks the points, flags and preferences the game ends with.
 */
package syronor.wws.magus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import game.kemco.billing.R;
import game.kemco.billing.SyronorBilling;
import game.kemco.billing.SyronorBillingBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private wwsStartA game;

	@After
	public void resetStore() {
		// The store state is static, so it is reset after each test.
		BillingClient.pays = false;
		BillingClient.owned.clear();
	}

	/** Launches the game, asks it for the shop and builds the shop from the intent that it starts. */
	static SyronorBillingBaseActivity openShop(wwsStartA game, int pattern, int points) {
		// The game only starts an intent here; the test builds the shop from it, after checking
		// that the manifest resolves it.
		game.startSyronorMarketBilling(pattern, points);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull(game.getPackageManager().resolveActivity(intent, 0));
		SyronorBillingBaseActivity shop = Robolectric.buildActivity(SyronorBillingBaseActivity.class, intent).setup().get();
		// Runs what the store and the shop posted to the main looper during setup.
		shadowOf(getMainLooper()).idle();
		return shop;
	}

	private SyronorBillingBaseActivity openShop(int pattern, int points) throws Exception {
		game = Launch.launch().get();
		return openShop(game, pattern, points);
	}

	private static void buy(SyronorBillingBaseActivity shop, String itemCode) {
		ListView list = shop.findViewById(R.id.kb_listview1);
		for (int i = 0; i < shop.skuList.size(); i++) {
			if (shop.skuList.get(i).itemCode.equals(itemCode)) {
				list.performItemClick(null, i, i);
			}
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Closes the error dialog with its button, which closes the shop. */
	private static void closeErrorDialog() {
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void buyPointsAddsThePackAndTellsTheGame() throws Exception {
		BillingClient.pays = true;
		SyronorBillingBaseActivity shop = openShop(1, 100);
		assertEquals(5, shop.skuList.size());
		// Example: 100 points plus the 300-point pack gives 400, in the game, in its record and in
		// the toast.
		buy(shop, "kemcoit00580002");

		assertEquals("Thank you for your purchase! 300 points added.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, game.syronor_billing_flag);
		assertEquals(400, game.getBillingPoint());
		assertEquals(400, game.getSharedPreferences("SYRONOR", Context.MODE_PRIVATE).getInt("SYRONOR_CP", 0));
	}

	@Test
	public void fullVersionIsEntitledAndRestoredInAFreshAppState() throws Exception {
		BillingClient.pays = true;
		// Pattern 5 lists the bought item first.
		SyronorBillingBaseActivity shop = openShop(5, 0);
		assertEquals("kemcoit00580000", shop.skuList.get(0).itemCode);
		buy(shop, "kemcoit00580000");
		// Back closes the shop, after which the game holds the 0x20 bit and the DLDATA entry.
		shop.onBackPressed();
		assertEquals(0x20, game.syronor_billing_item & 0x20);
		assertEquals("kemcoit00580000", game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getString("DLDATA", ""));

		game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
		// Clearing both preference files leaves only the store's owned purchase, which the restore
		// must find.
		game.getSharedPreferences("SyronorBilling", Context.MODE_PRIVATE).edit().clear().commit();
		SyronorBillingBaseActivity restore = openShop(-1, 0);
		// Pattern -1 opens a restore, which finishes itself after its success.
		assertTrue(restore.isFinishing());
		assertTrue(SyronorBilling.getEntitledItem(game).contains("kemcoit00580000"));
		assertEquals(0x20, game.syronor_billing_item & 0x20);
	}

	@Test
	public void unpaidPurchaseShowsAnErrorAndTheCloseFails() throws Exception {
		SyronorBillingBaseActivity shop = openShop(1, 100);
		buy(shop, "kemcoit00580001");
		closeErrorDialog();
		assertTrue(shop.isFinishing());
		// With pays false the purchase fails, the flag is -2 and the 100 points stay.
		assertEquals(-2, game.syronor_billing_flag);
		assertEquals(100, game.getBillingPoint());
	}

	@Test
	public void storeRulesTitlesGrantsAndOwnedItems() throws Exception {
		// The store's title "100 points (RPG (Trial))" loses the bracketed app name.
		SyronorBillingBaseActivity shop = openShop(1, 0);
		ListView list = shop.findViewById(R.id.kb_listview1);
		TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.kb_sku_row_textview1);
		assertEquals("100 points ", title.getText().toString());

		// A purchase that a restore sees again is granted once.
		Purchase pack = new Purchase("{\"productId\":\"kemcoit00580003\",\"purchaseToken\":\"t1\"}", "");
		BillingClient.owned.put("kemcoit00580003", pack);
		// The first restore grants 500 points for token t1 and records the token.
		openShop(-1, 0);
		assertEquals(500, game.getBillingPoint());
		// The same token put back is already in the record, so the second restore adds 0 and the
		// total stays 500.
		BillingClient.owned.put("kemcoit00580003", pack);
		openShop(-1, 500);
		assertEquals(500, game.getBillingPoint());

		// Buying the owned full version again ends in the error path.
		BillingClient.pays = true;
		BillingClient.owned.put("kemcoit00580000",
				new Purchase("{\"productId\":\"kemcoit00580000\",\"purchaseToken\":\"t2\"}", ""));
		// buy presses Yes; the error dialog must then be showing for closeErrorDialog.
		buy(openShop(5, 0), "kemcoit00580000");
		closeErrorDialog();
		assertEquals(-2, game.syronor_billing_flag);
	}
}
