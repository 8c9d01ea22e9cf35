/*
 * Connects the item catalogue to the Play billing client and passes its results back to the
 * hosting activity. createBillingMain builds a BillingV3Main whose callbacks fill in store prices
 * and titles, show the list, save granted points and items, and report each purchase result.
 * startBilling and startRestore set nowItemCode, which purchaseComplete reads to decide which
 * result earns a thank-you toast. serverTimeGet fetches the server's clock for the Play Pass point
 * handling.
 */
package game.kemco.billing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.billingclient.api.ProductDetails;

import game.kemco.billing.common.http.GetUrlconnect;
import game.kemco.billing.gplay.BillingV3Main;
import game.kemco.billing.gplay.KemcoInventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class GplayBillingObserver extends BillingObserverBase {
	private BillingV3Main billingMain;
	/**
	 * Code of the purchase in progress; empty when restoring or idle, so purchaseComplete shows no
	 * toast.
	 */
	private String nowItemCode="";

	public GplayBillingObserver(SyronorBillingBaseActivity activity) {
		super(activity);
	}

	@Override
	public void initializeBilling() {
		PackageManager pm=null;
		ApplicationInfo ai=null;
		try { 
			pm = activity.getPackageManager(); 
			ai = pm.getApplicationInfo( activity.getPackageName(), PackageManager.GET_META_DATA); 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ai.metaData.getString("android.publickey");
		createBillingMain();
	}

	private void createBillingMain() {
		ArrayList<String> items=new ArrayList<String>();
		for(SyronorSku sku:activity.skuList) {
			items.add(sku.itemCode);
		}

		billingMain=new BillingV3Main(activity,getDlResponse(),items){
			@Override
			public void initComplete(KemcoInventory inventory,List<ProductDetails> skuDetails) {
				HashSet<SyronorSku> nowItems=new HashSet<SyronorSku>();
				for(SyronorSku item:activity.skuList) {
					// A sku is kept only if the inventory knows it and a matching ProductDetails
					// supplies its data; if several details share the id, the last one wins.
					if(inventory.exists(item.itemCode)) {
						ProductDetails mItem=null;
						if(skuDetails!=null){
							for(ProductDetails msku:skuDetails) {
								if(msku.getProductId().equals(item.itemCode)) {
									mItem=msku;
								}
							}
						}

						if(mItem!=null) {
							try{
								item.priceString=mItem.getOneTimePurchaseOfferDetails().getFormattedPrice();
								item.title = mItem.getTitle();
								// The first replace removes every bracketed group and the second
								// removes any stray ")", so "Gold Pack (My Game)" becomes "Gold
								// Pack ".
								item.title = item.title.replaceAll("\\(.+?\\)", "");// アプリ名が付く場合、丸括弧無
								item.title = item.title.replaceAll("\\)", "");// アプリ名が付くので右丸括弧無
								item.itemDetail = mItem.getDescription();
								nowItems.add(item);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
				for(SyronorSku item:activity.skuList) {
					// Any sku that did not get store data is marked unavailable before the list is
					// shown.
					if(!nowItems.contains(item))item.isAvailable=false;
				}
				activity.runOnUiThread(new Runnable() {@Override public void run() {	activity.showBillingList();}});
			}

			@Override
			public void item_Get(int newMonthPoint, String[] itemList, String code, String[] update_Info) {
				handleItemGet( newMonthPoint,  itemList,  code,  update_Info);
			}

			@Override
			public void notBilling() {
				activity.handleBillingError("NOTPAY");
			}
			
			@Override
			public void billingError(String e) {
				activity.handleBillingError(e);
			}

			@Override
			public void purchaseComplete(List<String> products) {
				String reason="";
				if(!nowItemCode.equals("")) {
					for(String item:products) {
						// Each entry reads as code:status:points; for example "gold:OK:100" gives
						// a toast of the thanks text, the unit prefix, "100", the unit and the
						// added-points text.
						String[] msg=item.split(":");
						if(msg[0].equals(nowItemCode)) {
							// A status other than OK becomes the error reason and ends the scan.
							if(!msg[1].equals("OK")){
								reason=msg[1];
								break;
							}
							String thanks=activity.getString(R.string.kb_purchase_thanks);
							if(msg[2]!=null&&!msg[2].equals("0")){
								thanks=thanks+activity.pointUnitFront+msg[2]+activity.pointUnit+" "
										+activity.getString(R.string.kb_add_point);
							}
							activity.showToast(thanks);
							break;
						}
					}
				}
				// Cleared before reporting, so the next callback starts with no pending item; if
				// no entry matched, the result is still reported as success.
				nowItemCode="";
				if(reason.equals("")) {
					activity.onSuccess("");
				}else {
					activity.handleBillingError(reason);
				}
			}
		};
	}

	protected void handleItemGet(int newMonthPoint, String[] itemList, String code, String[] update_Info) {
		HashSet<String> codes = new HashSet<>(Arrays.asList(itemList));
		saveDlResponse(code);
		// The same newMonthPoint value is added to both the monthly total and the point balance.
		SyronorBilling.appendMonthlyPoint(newMonthPoint, activity);
		SyronorBilling.appendPoint(newMonthPoint, activity);
		SyronorBilling.appendEntitledItem(itemList, activity);
		if(SyronorBilling.getPlayPassUse(activity)){
			SyronorBilling.appendPlayPassDayPoint(newMonthPoint,activity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void startBilling(String itemCode) {
		billingMain.start_Billing(itemCode);
		nowItemCode=itemCode;
	}

	@Override
	public void startRestore() {
		billingMain.start_Restore();
		nowItemCode="";
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
		// billingMain is null until initializeBilling has run.
		if(billingMain!=null){
			billingMain.googlebillingClientDisconnect();
		}
	}

	public void SystemTimeGet() {
	}

	public void serverTimeGet(){
		activity.runOnUiThread(new Runnable(){
			@Override public void run(){
		    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo ni = cm.getActiveNetworkInfo();
		    // Without an active connection nothing is fetched and the Play Pass handling is not
		    // called.
		    if(ni != null && ni.isConnected()){
		    	new GetUrlconnect(activity,"https://www.publisher.example/link/get_date.php",false){
					@Override public void dataLoad(String str){
						// The reply must read like "2024-01-31 23:59:59"; a parse failure is
						// swallowed, so the Play Pass state is left as it was.
						try{SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date sdate = sdf.parse(str);
							SyronorBilling.handleServerTimePlayPass(sdate, activity.getApplicationContext());
						}catch(Exception e){}
					}
				}.start();
		    }
			}
		});
	}
}
