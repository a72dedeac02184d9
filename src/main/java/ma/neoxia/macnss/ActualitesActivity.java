/*
 * Lists news items fetched over HTTP and opens the details of one of them. onCreate shows a
 * non-cancelable progress dialog, registers this activity with ApiManager, and starts an
 * HttpRequestThread whose ActualitesCallback delivers the outcome. onResult closes the dialog and
 * posts a ShowActualitesRunnable with the result to the UI thread. On error, onRequestError closes
 * the dialog and shows an error dialog. showList turns each item into a string map for
 * ActualitesAdapter; if an item's id equals the obj_id extra, its details open at once.
 */
package ma.neoxia.macnss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.neoxia.macnss.api.ActualitesCallback;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.listeners.ActualitesListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.Actualite;
import ma.neoxia.macnss.modeles.result.ResultActualites;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.utils.AppUtils;

public class ActualitesActivity extends AssureBaseActivity implements ActualitesListener {
	Activity activity;
	private ProgressDialog progressDialog;
	private ConnectivityManager connectivityManager;
	ListView listView;
	private ActualitesAdapter adapter;
	/**
	 * The row whose id matched objectId; if several match, the last one wins. It stays null when
	 * objectId is null.
	 */
	private Map<String, String> selectedItem;
	private String objectId;

	@Override
	public final void onResult(final ResultActualites actualites) {
		dismissProgress();
		runOnUiThread(new ShowActualitesRunnable(this, actualites));
	}

	public final void showList(ResultActualites resultActualites) {
		List<Actualite> list = resultActualites.getList();

		// An empty list only reveals the tvNodata view; no adapter is set.
		if (!list.isEmpty()) {

			listView = (ListView) findViewById(R.id.lvActualites);

			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < list.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				Actualite actualite = list.get(i);
				map.put("id", actualite.getId());
				map.put("titre", actualite.getTitre());
				map.put("texte", actualite.getDetails());
				// Preview is at most 22 characters plus "...": a 30-character text gives 25
				// characters, while a 10-character text is kept whole with "..." appended.
				map.put("debut_details",
						actualite.getDetails().substring(0,
								Math.min(22, actualite.getDetails().length())) + "...");
				map.put("img", actualite.getImage());
				map.put("date", actualite.getDate());
				
				data.add(map);
				
				if (actualite.getId().equals(objectId)) {
					selectedItem = map;
				}

			}

			adapter = new ActualitesAdapter(activity, data);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener(this));

			if (selectedItem != null) {
				openDetails(selectedItem);
			}

		} else {
			findViewById(R.id.tvNodata)
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actualites);
		activity = this;

		AppUtils.setupHeader(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Registered before the request thread starts, so the result cannot arrive before the
		// listener exists; onDestroy unregisters it.
		ApiManager.getInstance().addActualitesListener(this);

		ApiManager apiManager = ApiManager.getInstance();

		HttpRequestThread hrt = new HttpRequestThread(
				new StringBuffer().append("http://203.0.113.10/index.php")
						.append("/actualites").toString(),
				connectivityManager, "ISO-8859-1");

		hrt.setCallback(new ActualitesCallback(apiManager, this));

		hrt.start();
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			objectId = getIntent().getExtras().getString("obj_id");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().removeActualitesListener(this);
	}

	@Override
	public final void onRequestError() {
		dismissProgress();
		AppUtils.showErrorDialog(activity, this, true);

	}

	/**
	 * Cancels the dialog only if it is showing, and swallows any exception thrown by cancelling.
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

	/**
	 * Copies id, titre, texte, img and date into extras; debut_details is not passed.
	 */
	private void openDetails(Map<String, String> data) {
		startActivity(new Intent(getApplicationContext(),
				ActualitesDetailsActivity.class).putExtra("id", data.get("id"))
				.putExtra("titre", data.get("titre"))
				.putExtra("texte", data.get("texte"))
				.putExtra("img", data.get("img"))
				.putExtra("date", data.get("date")));
	}

	/**
	 * Static route into the private openDetails for code holding only an activity reference.
	 */
	static void showDetails(ActualitesActivity activity, Map<String, String> data) {
		activity.openDetails(data);
	}

}
