/*
 * getTarget names the store as a fixed string. showPreference builds but does not show a
 * three-button dialog, so the caller must show it; the mail button fills the subject from
 * resources and the body with the app's version name and the target.
 */
package game.syronor.activation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import game.kemco.activation.R;

/** The store this build is for, and the preference dialog: publisher site, inquiry mail, cancel. */
public class SyronorContainer {
	private static final String SITE_URL = "https://www.publisher.example/";
	private static final String MAIL_ADDRESS = "support@publisher.example";

	public static String getTarget() {
		return "GooglePlay";
	}

	public static Dialog showPreference(final String target, final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setPositiveButton(R.string.ka_syronor_web, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no app for the view intent, startActivity throws
						// ActivityNotFoundException.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE_URL)));
					}
				})
				.setNeutralButton(R.string.ka_mail_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stays empty if the lookup fails, so the mail still opens.
						String version = "";
						try {
							version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// SENDTO with a mailto uri leaves the choice to mail apps.
						Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MAIL_ADDRESS));
						mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.ka_mailtitle));
						// The version is the first format argument and the target the second.
						mail.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.ka_mailbody, version, target));
						activity.startActivity(mail);
					}
				})
				.setNegativeButton(R.string.ka_cancel, null)
				.create();
	}
}
