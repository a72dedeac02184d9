/*
 * Lists phone contacts fetched over HTTP and reacts to taps on them. onCreate shows a
 * non-cancelable progress dialog, registers with ApiManager, and starts an HttpRequestThread with
 * a CentresCallback. onResult closes the dialog and posts a ShowCentresRunnable with the result to
 * the UI thread. onRequestError closes the dialog and shows an error dialog. showList maps each
 * entry's label and phone number into a two-line SimpleAdapter row.
 */
package ma.neoxia.macnss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.CentresCallback;
import ma.neoxia.macnss.api.listeners.CentresListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.CentreAppel;
import ma.neoxia.macnss.modeles.result.ResultCentresAppel;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.utils.AppUtils;

public class CentreAppelActivity extends AssureBaseActivity implements
		CentresListener {

	private ProgressDialog progressDialog;
	private ConnectivityManager connectivityManager;
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_centre_appel);

		activity = this;

		AppUtils.setupHeader(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		String urlRequest = new StringBuffer().append("http://203.0.113.10/index.php")
				.append("/tels").toString();

		// Registered before the thread starts so a fast reply still reaches this activity; removed
		// again in onDestroy.
		ApiManager.getInstance().addCentresListener(this);

		ApiManager apiManager = ApiManager.getInstance();

		HttpRequestThread hrt = new HttpRequestThread(urlRequest,
				connectivityManager, "ISO-8859-1");

		hrt.setCallback(new CentresCallback(apiManager, this));

		hrt.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().removeCentresListener(this);
	}

	@Override
	public final void onRequestError() {
		dismissProgress();
		AppUtils.showErrorDialog(activity, this, true);

	}

	/**
	 * Cancels only a showing dialog and ignores any exception from cancelling.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception ex) {
			// Do nothing
		}
	}

	@Override
	public final void onResult(ResultCentresAppel resultCentre) {
		dismissProgress();
		runOnUiThread(new ShowCentresRunnable(this, resultCentre));
	}

	public final void showList(ResultCentresAppel resultCentre) {

		List<CentreAppel> listCentresAppel = resultCentre.getList();

		ListView listView = (ListView) findViewById(R.id.lvCentreAppel);

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		// The adapter keeps a reference to data, so rows added in the loop below appear once it is
		// attached. Keys "titre" and "num" map to R.id.titre and R.id.num.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
				data, R.layout.centreappel_item, new String[] { "titre", "num" },
				new int[] { R.id.titre, R.id.num });

		for (int i = 0; i < listCentresAppel.size(); i++) {
			CentreAppel centre = listCentresAppel.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("titre", centre.getLibelle());
			map.put("num", centre.getTelephone());
			data.add(map);
		}

		listView.setAdapter(adapter);

		// The listener receives the ListView itself along with the activity.
		listView.setOnItemClickListener(new CentreClickListener(this, listView));

	}

}
