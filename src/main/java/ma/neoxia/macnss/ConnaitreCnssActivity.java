/*
 * Fetches remote parameters over HTTP and shows the "about" entry as HTML in a WebView. Loading
 * works as elsewhere: a progress dialog, ApiManager listener registration, then an
 * HttpRequestThread with a ParamsCallback. onResult posts a ShowParamsRunnable to the UI thread,
 * and an error shows an error dialog.
 */
package ma.neoxia.macnss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import java.util.Map;

import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.ParamsCallback;
import ma.neoxia.macnss.api.listeners.ParamsListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.result.ResultParams;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.utils.AppUtils;

public class ConnaitreCnssActivity extends AssureBaseActivity implements
		ParamsListener {

	private ProgressDialog progressDialog;
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connaitre_cnss);

		AppUtils.setupHeader(this);

		activity = this;

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Registered before the request starts and removed in onDestroy, so no callback targets a
		// destroyed screen through ApiManager.
		ApiManager.getInstance().addParamsListener(this);

		StringBuffer buffer = new StringBuffer();
		buffer.append("http://203.0.113.10/index.php").append("/params");

		Log.d("NXM", buffer.toString());

		HttpRequestThread hrt = new HttpRequestThread(buffer.toString(),
				connectivityManager, "ISO-8859-1");

		hrt.setCallback(new ParamsCallback(ApiManager.getInstance(), this));

		hrt.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().removeParamsListener(this);
	}

	/**
	 * The dialog is closed first, ignoring exceptions, so the error dialog is not hidden behind
	 * it.
	 */
	@Override
	public final void onRequestError() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			// Do nothing
		}
		AppUtils.showErrorDialog(this, this, true);
	}

	@Override
	public final void onResult(ResultParams resultParams) {
		// Unlike onRequestError, this cancel is not wrapped in try/catch.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		runOnUiThread(new ShowParamsRunnable(this, resultParams));
	}

	public final void showParams(ResultParams resultParams) {

		Map<String, String> params = resultParams.getParams();

		// The "about" value is loaded as-is; the other parameters are ignored here.
		String about = params.get("about");

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadDataWithBaseURL(null, about, "text/html", "UTF-8", null);
	}
}
