/*
 * Builds its list from the item table filtered by the intent, creates the store observer, and
 * waits: the observer calls showBillingList once the store answers, then onSuccess or
 * handleBillingError as purchases end. A restore shows no list and finishes after its first
 * success. Every close goes through finish, so the game gets onClose last, after any success or
 * failure report.
 */
package game.kemco.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import syronor.wws.magus.SyronorASCT;

/**
 * The shop screen: lists the requested items of the item table with the store's values, asks before
 * a purchase, or restores the store's purchases, and tells the game through SyronorBilling's callback.
 */
public class SyronorBillingBaseActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Public so tests can read it; its order is the item table's order, which is also the row
	 * order.
	 */
	public ArrayList<SyronorSku> skuList = new ArrayList<SyronorSku>();
	public String pointUnitFront;
	public String pointUnit;

	private GplayBillingObserver observer;
	private boolean restore;
	/** The point total that the game last heard of. */
	private int toldPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kb_base_activity);
		pointUnitFront = getString(R.string.kb_point_unit_front);
		pointUnit = getString(R.string.kb_point_unit);
		// The baseline that onSuccess compares with to tell whether points were granted.
		toldPoint = SyronorBilling.point(this);

		// A restore reads every item of the table; a purchase lists only the requested ones.
		restore = getIntent().getBooleanExtra(SyronorBilling.EXTRA_RESTORE, false);
		String[] requested = getIntent().getStringArrayExtra(SyronorBilling.EXTRA_ITEMS);
		// A missing item list gives an empty list, so a purchase shop then lists no items.
		List<String> items = Arrays.asList(requested != null ? requested : new String[0]);
		String[] codes = getResources().getStringArray(R.array.kb_item_code);
		String[] names = getResources().getStringArray(R.array.kb_item_name);
		String[] prices = getResources().getStringArray(R.array.kb_item_price);
		String[] details = getResources().getStringArray(R.array.kb_item_detail);
		// The four arrays are read in parallel by index, so each must have at least as many
		// entries as the code array.
		for (int i = 0; i < codes.length; i++) {
			if (restore || items.contains(codes[i])) {
				skuList.add(new SyronorSku(codes[i], names[i], prices[i], details[i]));
			}
		}

		ListView list = findViewById(R.id.kb_listview1);
		// The footer sits after the item rows, at position skuList.size(), which onItemClick
		// relies on.
		list.addFooterView(getLayoutInflater().inflate(R.layout.kb_asct_row, list, false));
		list.setOnItemClickListener(this);

		observer = new GplayBillingObserver(this);
		observer.initializeBilling();
		observer.serverTimeGet();
	}

	/** Called once the store has answered with its product details. */
	public void showBillingList() {
		// The game hears onBillingStart on both paths, before the restore begins or the list
		// appears.
		SyronorBilling.callback.onBillingStart();
		if (restore) {
			observer.startRestore();
			return;
		}
		ListView list = findViewById(R.id.kb_listview1);
		list.setAdapter(new ArrayAdapter<SyronorSku>(this, R.layout.kb_sku_row, skuList) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.kb_sku_row, parent, false);
				}
				// Rows are recycled; an unavailable item shows the not-available text in place of
				// its price.
				SyronorSku sku = getItem(position);
				((TextView) row.findViewById(R.id.kb_sku_row_textview1)).setText(sku.title);
				((TextView) row.findViewById(R.id.kb_sku_row_textview2))
						.setText(sku.isAvailable ? sku.priceString : getString(R.string.kb_not_available_invalid));
				((TextView) row.findViewById(R.id.kb_sku_row_textview3)).setText(sku.itemDetail);
				return row;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row under the items opens the commercial-transactions page.
		if (position == skuList.size()) {
			SyronorASCT.show(this);
			return;
		}
		final SyronorSku sku = skuList.get(position);
		if (!sku.isAvailable) {
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.kb_purchase_confirm, sku.title))
				.setPositiveButton(R.string.kb_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The purchase starts only on Yes; No just closes the dialog.
						observer.startBilling(sku.itemCode);
					}
				})
				.setNegativeButton(R.string.kb_no, null)
				.show();
	}

	/**
	 * A purchase or restore went through. The game hears onBillingSuccess only when points were
	 * granted; an item without points is told by the close, where the game reads the entitled items.
	 */
	public void onSuccess(String str) {
		int point = SyronorBilling.point(this);
		// Example: toldPoint 100 and a 300-point pack stored gives 400, so the game is told once
		// and toldPoint becomes 400; a later success with no new points stays silent.
		if (point != toldPoint) {
			toldPoint = point;
			SyronorBilling.callback.onBillingSuccess(str);
		}
		// A purchase keeps the shop open for more; a restore ends at its first success.
		if (restore) {
			finish();
		}
	}

	public void handleBillingError(String error) {
		// The game hears the failure at once; closing the dialog calls finish, which then sends
		// onClose.
		SyronorBilling.callback.onBillingFailed(error);
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.kbz_error_failed_purchase) + " (" + error + ")")
				.setPositiveButton(R.string.kb_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/** The back key closes the shop through finish(), which tells the game. */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		// Observer teardown and onClose follow super.finish, so back, the error dialog and a
		// finished restore all end the store connection and tell the game the same way.
		super.finish();
		observer.onDestroy();
		SyronorBilling.callback.onClose();
	}
}
