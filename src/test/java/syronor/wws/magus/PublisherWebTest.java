/*
 * Each test runs against a local publisher server started before and stopped after it. The first
 * walks the shop's commercial-transactions row through a loaded page, the offline message and the
 * retry dialog, checking that every way of closing clears SyronorASCT.showFlag; the second checks
 * that opening the shop replaces an old Play Pass day and resets its points.
 */
package syronor.wws.magus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import game.kemco.billing.R;
import game.kemco.billing.SyronorBillingBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import publisher.PublisherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublisherWebTest {
	@Before
	public void startServer() throws Exception {
		PublisherServer.start();
	}

	@After
	public void stopServer() {
		PublisherServer.stop();
		// SyronorASCT.close also runs after each test, so its static state does not reach the next
		// one.
		SyronorASCT.close();
	}

	/** Taps the shop's commercial-transactions row and waits for the page request to end. */
	private static AlertDialog tapAsctRow(SyronorBillingBaseActivity shop) throws Exception {
		ListView list = shop.findViewById(R.id.kb_listview1);
		// The footer row's position equals the item count.
		list.performItemClick(null, shop.skuList.size(), 0);
		return awaitDialog();
	}

	private static AlertDialog awaitDialog() throws Exception {
		FutureTask<Void> done = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task ends only after
		// those queued before it, such as the page request the tap started; the main looper is
		// then drained so the resulting dialog is posted.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(30, TimeUnit.SECONDS);
		shadowOf(getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void commercialTransactionsPageOpensOrOffersARetry() throws Exception {
		SyronorBillingBaseActivity shop = ShopTest.openShop(Launch.launch().get(), 1, 0);
		AlertDialog page = tapAsctRow(shop);
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals("https://www.publisher.example/asct/asct.html", shadowOf(webView).getLastLoadedUrl());
		page.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(SyronorASCT.showFlag);
		tapAsctRow(shop).onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertFalse(SyronorASCT.showFlag);

		ConnectivityManager connectivity = (ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the tap gives the offline message and no page.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AlertDialog offline = tapAsctRow(shop);
		assertEquals("ネットワークに接続できません\n端末の設定を確認して下さい", shadowOf(offline).getMessage());
		offline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back and the server stopped, the request fails and the retry dialog
		// shows.
		PublisherServer.stop();
		AlertDialog retry = tapAsctRow(shop);
		assertEquals("サイトに接続出来ませんでした", shadowOf(retry).getMessage());
		// Retry makes a new request, which fails again into a new dialog.
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog again = awaitDialog();
		assertNotSame(retry, again);
		assertEquals("サイトに接続出来ませんでした", shadowOf(again).getMessage());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(SyronorASCT.showFlag);
	}

	@Test
	public void openingTheShopKeepsTheServerDayForPlayPass() throws Exception {
		wwsStartA game = Launch.launch().get();
		SharedPreferences billing = game.getSharedPreferences("SyronorBilling", Context.MODE_PRIVATE);
		// An old day with 50 day points is planted so that the reset shows.
		billing.edit().putString("playpass_day", "2000-01-01").putInt("playpass_day_point", 50).commit();
		ShopTest.openShop(game, 1, 0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The server day arrives on another thread, so this polls up to 100 times at 100 ms, ten
		// seconds in all.
		for (int i = 0; i < 100 && !today.equals(billing.getString("playpass_day", "")); i++) {
			Thread.sleep(100);
		}
		assertEquals(today, billing.getString("playpass_day", ""));
		assertEquals(0, billing.getInt("playpass_day_point", -1));
	}
}
