/*
 * Shows a web page inside a dialog for the given activity, but only after two checks pass: the
 * device reports an active connected network, and an HTTP GET to the same address returns a 2xx or
 * 3xx status. The GET runs on an AsyncTask worker thread while a spinner dialog is up, and every
 * dialog is built and shown through runOnUiThread. The static showFlag goes true once a page,
 * error or no-network dialog is shown and back to false through close(). While showFlag is true,
 * show() returns at once, and each retry button clears the flag before calling show() again, so a
 * retry restarts the whole sequence.
 */
package syronor.wws.magus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

public final class SyronorASCT {
    /**
     * One address serves two purposes: the reachability GET in doInBackground and the page the
     * WebView loads, so changing it changes both.
     */
    private static final String ASCT_URL = "https://www.publisher.example/asct/asct.html";
    /**
     * Boxed, public and static, so one value is shared by every caller in the process; show()
     * unboxes it in its == true test.
     */
    public static Boolean showFlag = false;
    /** 表示フラグOFF when a dialog goes by its cancel button, the back key or a touch outside it. */
    private static final CloseListener CLOSE = new CloseListener();

    /**
     * Needs a live activity, because every dialog, the spinner and the WebView are built on it.
     * Dialog work is posted through runOnUiThread, so the call does not itself have to come from
     * the UI thread.
     */
    public static void show(final Activity activity) {
        if (showFlag == true) {
            return;
        }

        // ネットワーク接続確認
        // checkReachable only tells whether a network is up. The HTTP request below is what tests
        // that the page itself answers.
        if (checkReachable(activity)) {

            // The AsyncTask is created and executed inside this UI-thread runnable, because
            // AsyncTask must be started from the main thread. onPreExecute then runs there before
            // the worker starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView		(接続確認用兼ASCT用)
                    new AsyncTask<Void, Void, Void>() {
                        // Each task instance has its own spinner reference. It starts null, so the
                        // dismiss check in onPreExecute finds nothing on a fresh task.
                        private ProgressDialog progressDialog = null;

                        @Override
                        protected void onPreExecute() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            // The spinner stays up until onPostExecute. That happens after
                            // doInBackground has returned, so the spinner covers both timeouts.
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("サイトを開いています");
                            progressDialog.setIndeterminate(false);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.show();
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Runs on the UI thread after doInBackground returns. The result
                            // dialog runnable was queued before this, so that dialog is already
                            // showing when the spinner is dismissed.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;

                            }
                            super.onPostExecute(result);
                        }

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            try {
                                URL url = new URL(ASCT_URL);
                                HttpURLConnection httpClient = (HttpURLConnection) url.openConnection();
                                // Connect and read are bounded at 10000 ms each, so a silent
                                // server gives up after about 20 seconds at most. The
                                // SocketTimeoutException then sends control to the catch branch.
                                httpClient.setConnectTimeout(10000);
                                httpClient.setReadTimeout(10000);
                                httpClient.setRequestMethod("GET");
                                httpClient.connect();
                                // A status from 200 to 399 opens the page. An error status, or the
                                // -1 that getResponseCode() returns for a reply that is not valid
                                // HTTP, lands in the else branch.
                                if (httpClient.getResponseCode() >= 200 && httpClient.getResponseCode() < 400) {
                                    // ネットワーク接続可
                                    // WebViewを表示
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Built inside the UI runnable because a WebView must
                                            // be created on the UI thread. Setting a plain
                                            // WebViewClient keeps link clicks loading inside this
                                            // view rather than passing them to another app.
                                            final WebView webView = new WebView(activity);
                                            webView.setWebViewClient(new WebViewClient());
                                            webView.pageUp(false);
                                            webView.pageDown(false);
                                            webView.loadUrl(ASCT_URL);

                                            // Only the positive button is set here, so the back
                                            // key or an outside touch go through CLOSE. setView
                                            // with zero spacing below lets the WebView fill the
                                            // dialog body.
                                            AlertDialog dialog
                                                    = new AlertDialog.Builder(activity)
                                                    .setPositiveButton("閉じる", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface di, int which) {
                                                            di.dismiss();
                                                            // 表示フラグOFF
                                                            close();
                                                        }
                                                    }).setOnCancelListener(CLOSE).create();

                                            // 独自Viewをセット
                                            dialog.setView(webView, 0, 0, 0, 0);
                                            dialog.show();
                                            // 表示フラグON
                                            showFlag = true;
                                        }
                                    });
                                } else {
                                    // ネットワーク接続エラー
                                    Log.d("SyronorASCT", "httpClient.getResponseCode()=" + httpClient.getResponseCode());
                                    // getResponseCode is called again in the log line above, but
                                    // HttpURLConnection caches the status, so no second request is
                                    // made.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog dialog
                                                    = new AlertDialog.Builder(activity)
                                                    .setTitle("接続エラー")
                                                    .setMessage("サイトに接続出来ませんでした")
                                                    .setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The order matters: close() must run before show(),
                                                            // because show() returns immediately while showFlag
                                                            // is still true.
                                                            dialog.dismiss();
                                                            // 表示フラグOFF
                                                            close();
                                                            SyronorASCT.show(activity);
                                                        }
                                                    }).setNegativeButton(android.R.string.cancel, CLOSE).setOnCancelListener(CLOSE)
                                                    .create();
                                            dialog.show();
                                            showFlag = true; // 表示フラグON
                                        }
                                    });
                                }
                                httpClient.disconnect();
                            } catch (Exception e) {
                                // Catches a bad URL, a failed connect, a timeout or any other
                                // exception on the worker thread. The user then gets the same
                                // retry/cancel dialog as for an error status.
                                e.printStackTrace();
                                // ネットワーク接続エラー
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog dialog
                                                = new AlertDialog.Builder(activity)
                                                .setTitle("接続エラー")
                                                .setMessage("サイトに接続出来ませんでした")
                                                .setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // 表示フラグOFF
                                                        close();
                                                        SyronorASCT.show(activity);
                                                    }
                                                }).setNegativeButton(android.R.string.cancel, CLOSE).setOnCancelListener(CLOSE)
                                                .create();
                                        dialog.show();
                                        showFlag = true; // 表示フラグON
                                    }
                                });
                            }
                            // AsyncTask<Void, Void, Void> needs a return value, and null is the
                            // only Void value. All user-visible results were already posted to the
                            // UI thread.
                            return null;
                        }
                    }.execute();

                }
            });

        } else {
            // ネットワークに接続できなかった場合
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shown when checkReachable finds no connected network. In that case no HTTP
                    // request or spinner is started at all.
                    AlertDialog dialog
                            = new AlertDialog.Builder(activity)
                            .setTitle("接続エラー")
                            .setMessage("ネットワークに接続できません\n端末の設定を確認して下さい")
                            .setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 表示フラグOFF
                                    close();
                                    SyronorASCT.show(activity);
                                }
                            }).setNegativeButton(android.R.string.cancel, CLOSE).setOnCancelListener(CLOSE)
                            .setCancelable(true)
                            .create();
                    dialog.show();
                    showFlag = true; // 表示フラグON
                }
            });
        }
    }


    /**
     * Only clears the flag and dismisses nothing. Every caller either dismisses its own dialog
     * first or is invoked by a dialog that is already closing.
     */
    public static void close() {
        showFlag = false; // 表示フラグOFF
    }

    /**
     * ネットワーク接続確認
     *
     * @param context コンテキスト
     * @return true:接続可能
     */
    private static boolean checkReachable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network. That case maps to
        // false, just as a network that exists but is not connected does.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null ? info.isConnected() : false;
    }

    /**
     * One shared stateless instance serves as both the negative-button listener and the cancel
     * listener on every dialog. An AlertDialog dismisses itself after a button click, so clearing
     * the flag is all that is left to do.
     */
    private static final class CloseListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            close();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            close();
        }
    }

    // Cannot be instantiated
    private SyronorASCT() {
    }
}
