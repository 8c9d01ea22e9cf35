/*
 * An Activity that sets a wwsMainA instance as its content view and connects it to the lifecycle,
 * to in-app billing and to a news pop-up. onCreate builds the view and stores the average screen
 * density in it, reads "DLDATA" from preferences, creates the billing helper and registers a
 * callback. Callers start a purchase or a restore through startSyronorMarketBilling, and the
 * callback records the outcome in syronor_billing_flag and writes point values back through
 * wwsmain. Pause and stop halt sound, focus and resume restart it, and onDestroy ends the process.
 */
package syronor.wws.magus;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import game.syronor.activation.SyronorContainer;
import game.kemco.billing.SyronorBilling;
import game.syronor.newsview.syronorAdvPop;

public class wwsStartA extends Activity {
	private wwsMainA wwsmain;

	private Activity myActivity;

	String dl_res = "";
	String uid = "";

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	//========================================================================//
	//※ ＫＥＭＣＯマーケット用課金モジュール
	//========================================================================//

	int syronor_billing_flag = 0;
	int syronor_billing_point = 0;
	String syronor_billing_pattern = null;
	int syronor_billing_item = 0;
	int syronor_billing_res = 0;
	boolean billing_error = false;

	// ＫＥＭＣＯマーケットから取得する課金用コンテンツアイテムＩＤ
	final int SYRONOR_ITEM_ID_MAX = 6;
	/**
	 * Requested as one list by requestBilling for any non-negative pattern other than 5.
	 */
	final String[] syronor_item_id = new String[]{
			"kemcoit00580001",
			"kemcoit00580002",
			"kemcoit00580003",
			"kemcoit00580004",
			"kemcoit00580005",
	};
	/**
	 * The only item checked in onClose. A match sets bit 5 of syronor_billing_item and is saved to
	 * preferences.
	 */
	final String[] syronor_item_id_pay = new String[]{    //課金アイテム
			"kemcoit00580000",
	};
	SyronorBilling billingmain;

	SyronorBilling.SyronorBillingCallback billingmaincallback;

	String aaa = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.myActivity = this;    // activityインスタンスをセット

		wwsmain = new wwsMainA(this);

		// Window features must be requested before setContentView, so these calls stay ahead of
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);//全画面表示

		//画面密度を取得
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The density is the truncated average of the two axes. For example, xdpi 320.5 and ydpi
		// 319.5 give 320.
		wwsmain.DPI = (int) ((dm.xdpi + dm.ydpi) / 2);

		super.onCreate(savedInstanceState);

		setContentView(wwsmain);
		wwsmain.KDDI = 1;

		// アプリ用の設定保存領域を取得
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = pref.edit();

		// 配信データを取得
		dl_res = pref.getString("DLDATA", "");

		//========================================================================//
		//※ ＫＥＭＣＯマーケット用課金モジュール
		//========================================================================//
		// ●syronor_billing_flag	:0…課金処理中
		//                    :1 …課金成功
		//                    :-2…課金失敗

		billingmain = new SyronorBilling(this, 1, 13000, true, false);

		billingmaincallback = new SyronorBilling.SyronorBillingCallback() {

			/**
			 * ダイアログで成功、失敗、ユーザーキャンセルが選択されたときに呼ばれる。
			 */
			@Override
			public void onClose() {
				// Acts only while the flag is still 0, as startSyronorMarketBilling set it. If
				// onBillingSuccess already set it to 1, this is skipped. Otherwise billing_error
				// alone decides between -2 and 1.
				if (0 == syronor_billing_flag) {
					if (true == billing_error) {
						syronor_billing_flag = -2;
						syronor_billing_pattern = null;
						syronor_billing_point = 0;
					} else {
						// 成功
						syronor_billing_flag = 1;
						syronor_billing_pattern = null;
						syronor_billing_point = 0;
						// サーバーに登録されている課金アイテム情報を取得
						for (String itemid_str : SyronorBilling.getEntitledItem(myActivity)) {
							if (itemid_str.equals(syronor_item_id_pay[0])) {
								// 0x01 << 5 is 32. OR-ing it in leaves any other bits unchanged,
								// and repeated matches keep the same value.
								syronor_billing_item |= (0x01 << 5);
								// 体験版時のデータ保存に関する関数
								save(itemid_str);
							}
						}
					}

					// Cleared only inside this branch, so a failure flag reported after the state
					// already left 0 carries over to the next purchase.
					billing_error = false;
				}
			}

			/**
			 * 課金が成功したときに呼ばれる。
			 */
			@Override
			public void onBillingSuccess(String str) {

				syronor_billing_flag = 1;
				syronor_billing_pattern = null;
				syronor_billing_point = 0;

				Log.d("onBillingSuccess", "str=" + str);

				if (null != wwsmain) {
					wwsmain.iCurrent_Point = getBillingPoint();
					try {
						// syronor_billing_point was just set to 0, so this writes 0 and the next
						// call overwrites SYRONOR_CP with the current point. Each save has its own
						// try, so one failure does not skip the others.
						wwsmain.saveRecSYRONOR("SYRONOR_CP", syronor_billing_point);
					} catch (Exception e) {
					}

					try {
						wwsmain.saveRecSYRONOR("SYRONOR_CP", wwsmain.iCurrent_Point);
					} catch (Exception e) {
					}

					try {
						wwsmain.saveRecSYRONOR("SYRONOR_FA", wwsmain.bFlag_Access);
					} catch (Exception e) {
					}
				}
			}

			/**
			 * 課金に失敗した時に呼ばれる。
			 */
			@Override
			public void onBillingFailed(String s) {
				billing_error = true;
			}

			/**
			 * 課金の準備が完了したときに呼ばれる。
			 */
			@Override
			public void onBillingStart() {
			}
		};
		SyronorBilling.setCallback(billingmaincallback);

		// The news pop-up gets "en" when wwsmain.lang is ENGLISH and "ja" for any other value.
		wwsmain.adv = new syronorAdvPop(this, wwsmain.lang == wwsMainA.Language.ENGLISH?"en":"ja");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sound resumes only when the activity is both resumed and focused. If focus arrives after
		// onResume, onWindowFocusChanged does the resume instead.
		if (hasWindowFocus()) {
			if (null != wwsmain) {
				wwsmain.pause_flg = 0;
				wwsmain.resumeSound();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (true == hasFocus) {
			if (null != wwsmain) {
				wwsmain.pause_flg = 0;
				wwsmain.resumeSound();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (null != wwsmain) {
			wwsmain.pause_flg = 1;
			wwsmain.stopSound();
			wwsmain.stopV();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Repeats the steps from onPause.
		if (null != wwsmain) {
			wwsmain.pause_flg = 1;
			wwsmain.stopSound();
			wwsmain.stopV();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != wwsmain) {
			wwsmain.onDestroy();
		}
		// Ends the whole process after cleanup, so static state such as SyronorASCT.showFlag starts
		// fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ignores id and always returns the preference dialog for the current SyronorContainer
		// target.
		return SyronorContainer.showPreference(SyronorContainer.getTarget(), this);
	}

	public void startItemGet()
	{
	}

	//========================================================================//
	//※ ＫＥＭＣＯマーケット用課金
	//========================================================================//
	public void startSyronorMarketBilling(int pattern, int point_value) {
		Log.d("call", "startSyronorMarketBilling = " + pattern);
		syronor_billing_flag = 0;
		// A non-negative pattern starts a purchase and a negative one, such as -1, starts a
		// restore. The flag was reset to 0 first, so onClose will judge the new attempt.
		if (0 <= pattern) {
			requestBilling(pattern, point_value);
		}
		// リストア
		else {
			restoreBilling(point_value);
		}
	}

	//########################################################################//
	// Preferenceにデータを保存
	//########################################################################//
	public void save(String itemid) {
		// 保存
		editor.putString("DLDATA", itemid);
		// commit writes synchronously and its boolean result is not checked. Each call replaces
		// the previous "DLDATA" value.
		editor.commit();
	}

	//========================================================================//
	// ＫＥＭＣＯ課金
	//========================================================================//
	public void requestBilling(int pattern, int point_value) {
		// The point value is set on the caller's thread before the request itself is posted to the
		// UI thread.
		billingmain.setPoint(point_value);

		// Pattern 5 requests the single item in syronor_item_id_pay; for example, pattern 2
		// requests the five syronor_item_id entries.
		if (5 == pattern) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != billingmain) {
						billingmain.requestBilling(syronor_item_id_pay);
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != billingmain) {
						billingmain.requestBilling(syronor_item_id);
					}
				}
			});
		}
	}

	// リストア
	public void restoreBilling(int point_value) {
		billingmain.setPoint(point_value);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != billingmain) {
					billingmain.requestRestore();
				}
			}
		});
	}

	// 課金ポイント取得
	public int getBillingPoint() {
		return billingmain.getPoint();
	}

	//========================================================================//

	/**
	 * Toast表示を行う。
	 *
	 * @param string Toastするメッセージ
	 */
	public void Toast_messegDraw(String string) {
		// Toast.makeText needs a thread with a Looper, such as the UI thread.
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
