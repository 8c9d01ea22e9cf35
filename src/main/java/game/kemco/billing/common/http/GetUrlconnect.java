/*
 * A subclass supplies dataLoad and calls start; run makes one request and delivers the whole body
 * at most once.
 */
package game.kemco.billing.common.http;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * GETs a url on its own thread and hands the body to dataLoad: on the activity's UI thread when
 * onUiThread is true, else on this thread. A failed request prints its error and calls nothing.
 */
public abstract class GetUrlconnect extends Thread {
	private final Activity activity;
	private final String url;
	private final boolean onUiThread;

	public GetUrlconnect(Activity activity, String url, boolean onUiThread) {
		this.activity = activity;
		this.url = url;
		this.onUiThread = onUiThread;
	}

	public abstract void dataLoad(String str);

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			// Ten seconds each for connecting and reading; a timeout lands in the catch below.
			connection.setReadTimeout(10000);
			final String body;
			try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
				// The \\A delimiter makes the first token the whole stream; an empty body gives an
				// empty string.
				body = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			}
			if (onUiThread) {
				// When onUiThread is false, exceptions from dataLoad are also caught below; on the
				// UI thread they are not.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataLoad(body);
					}
				});
			} else {
				dataLoad(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
