/*
 * Subclasses run one store's billing for the shop activity passed to the constructor, which they
 * reach through the protected field; the record of granted purchases is one string in
 * SyronorBilling's preferences, read whole and replaced whole.
 */
package game.kemco.billing;

import android.content.Intent;

/** One store's billing, run inside the shop. */
public abstract class BillingObserverBase {
	private static final String DL_RESPONSE = "dl_response";

	protected SyronorBillingBaseActivity activity;

	public BillingObserverBase(SyronorBillingBaseActivity activity) {
		this.activity = activity;
	}

	public abstract void initializeBilling();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void startBilling(String itemCode);

	public abstract void startRestore();

	public abstract void onResume();

	public abstract void onDestroy();

	/** The record of the purchases already granted, so that none is granted twice. */
	protected String getDlResponse() {
		return SyronorBilling.prefs(activity).getString(DL_RESPONSE, "");
	}

	protected void saveDlResponse(String code) {
		// commit writes before returning, and the new string replaces the old record.
		SyronorBilling.prefs(activity).edit().putString(DL_RESPONSE, code).commit();
	}
}
