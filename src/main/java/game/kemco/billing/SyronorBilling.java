/*
 * Keeps the billing state in one private preferences file and opens the shop activity with an
 * intent that carries either the requested item codes or the restore flag. The static callback set
 * here is how the shop reports back, so it must be set before either request. Points, monthly
 * points and Play Pass day points all go through add, which reads the stored int and writes the
 * sum; entitled items are a string set to which appendEntitledItem adds.
 */
package game.kemco.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The game's way into the shop (SyronorBillingBaseActivity), and the billing values that the app
 * keeps in its preferences: the point total, the entitled items, the monthly and Play Pass points.
 */
public class SyronorBilling {
	public interface SyronorBillingCallback {
		void onClose();

		void onBillingSuccess(String str);

		void onBillingFailed(String str);

		void onBillingStart();
	}

	static final String EXTRA_ITEMS = "items";
	static final String EXTRA_RESTORE = "restore";
	private static final String POINT = "point";
	private static final String ENTITLED_ITEM = "entitled_item";
	private static final String MONTHLY_POINT = "monthly_point";
	private static final String PLAYPASS_USE = "playpass_use";
	private static final String PLAYPASS_DAY = "playpass_day";
	private static final String PLAYPASS_DAY_POINT = "playpass_day_point";

	/**
	 * Static and read by the shop with no null check, so setCallback must come before
	 * requestBilling or requestRestore.
	 */
	static SyronorBillingCallback callback;

	private final Activity activity;

	/** The four settings after the activity are the module's options; nothing in this build reads them. */
	public SyronorBilling(Activity activity, int type, int limit, boolean usePoint, boolean monthly) {
		this.activity = activity;
	}

	public static void setCallback(SyronorBillingCallback billingCallback) {
		callback = billingCallback;
	}

	public void setPoint(int point) {
		// Overwrites the total, unlike appendPoint, which adds to it.
		prefs(activity).edit().putInt(POINT, point).commit();
	}

	public int getPoint() {
		return point(activity);
	}

	/** Opens the shop with these items. */
	public void requestBilling(String[] items) {
		activity.startActivity(new Intent(activity, SyronorBillingBaseActivity.class).putExtra(EXTRA_ITEMS, items));
	}

	/** Opens the shop to read back the purchases that the store holds. */
	public void requestRestore() {
		activity.startActivity(new Intent(activity, SyronorBillingBaseActivity.class).putExtra(EXTRA_RESTORE, true));
	}

	public static Set<String> getEntitledItem(Context context) {
		return prefs(context).getStringSet(ENTITLED_ITEM, new HashSet<String>());
	}

	public static void appendEntitledItem(String[] items, Context context) {
		// The set that getStringSet returns must not be changed in place, so it is copied before
		// adding; duplicate codes fall away in the set.
		Set<String> entitled = new HashSet<String>(getEntitledItem(context));
		entitled.addAll(Arrays.asList(items));
		prefs(context).edit().putStringSet(ENTITLED_ITEM, entitled).commit();
	}

	public static void appendPoint(int point, Context context) {
		add(POINT, point, context);
	}

	public static void appendMonthlyPoint(int point, Context context) {
		add(MONTHLY_POINT, point, context);
	}

	public static void appendPlayPassDayPoint(int point, Context context) {
		add(PLAYPASS_DAY_POINT, point, context);
	}

	public static boolean getPlayPassUse(Context context) {
		return prefs(context).getBoolean(PLAYPASS_USE, false);
	}

	/** Keeps the server's day; on a new day the Play Pass day points start again from 0. */
	public static void handleServerTimePlayPass(Date serverTime, Context context) {
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(serverTime);
		// The day is formatted in the device's default time zone. Example: a stored day from an
		// earlier date differs from the server's, so the day is replaced and the day points go to
		// 0; a second call on the same day changes nothing.
		if (!day.equals(prefs(context).getString(PLAYPASS_DAY, ""))) {
			prefs(context).edit().putString(PLAYPASS_DAY, day).putInt(PLAYPASS_DAY_POINT, 0).commit();
		}
	}

	static int point(Context context) {
		return prefs(context).getInt(POINT, 0);
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("SyronorBilling", Context.MODE_PRIVATE);
	}

	private static void add(String key, int point, Context context) {
		SharedPreferences prefs = prefs(context);
		// A missing key counts as 0. Example: 100 stored plus 300 writes 400; the int sum wraps to
		// a negative value past Integer.MAX_VALUE.
		prefs.edit().putInt(key, prefs.getInt(key, 0) + point).commit();
	}
}
