/*
 * Builds a titleless dialog in code with a vertical layout of two image views and shows it from
 * the constructor, so making the object is what shows the popup.
 */
package game.syronor.newsview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The publisher's news popup, shown as soon as it is made: the banner for the language ("en" or
 * any other), which opens the publisher's site, and a close control.
 */
public class syronorAdvPop {
	private static final String SITE_URL = "https://www.publisher.example/";

	public syronorAdvPop(final Activity activity, String lang) {
		final Dialog dialog = new Dialog(activity);
		// The feature request must come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		ImageView close = new ImageView(activity);
		close.setImageResource(R.drawable.close_tab);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView banner = new ImageView(activity);
		// The check is null-safe: a null or non-en language gets the default banner.
		banner.setImageResource("en".equals(lang) ? R.drawable.kemcobanner_en : R.drawable.kemcobanner);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup stays open after the site opens.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE_URL)));
			}
		});

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Close control first, banner second; the launch test reads them by that index.
		layout.addView(close);
		layout.addView(banner);
		dialog.setContentView(layout);
		dialog.show();
	}
}
