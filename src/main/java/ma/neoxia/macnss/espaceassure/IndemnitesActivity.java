/*
 * Lists the logged-in insured person's daily-allowance files by year. onCreate hides the content,
 * shows a blocking progress dialog and calls ApiManager.loadIndemnites with a null year.
 * onIndemnitesResult dismisses the dialog and renders on the UI thread. The first non-empty result
 * builds the year spinner; later selections request that year through the same callback, and each
 * result replaces the list. Tapping a row opens IndemnitesDetailsActivity with every field of that
 * file as string extras.
 */
package ma.neoxia.macnss.espaceassure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.listeners.IndemnitesCallback;
import ma.neoxia.macnss.modeles.PrestationAnnee;
import ma.neoxia.macnss.modeles.PrestationIndemnite;
import ma.neoxia.macnss.modeles.result.ResultPrestationIndemnites;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.widgets.FontArrayAdapter;

public class IndemnitesActivity extends AssureBaseActivity implements IndemnitesCallback {

	ProgressDialog progressDialog;
	ConnectivityManager connectivityManager;

	Activity activity;

	/**
	 * Skips the selection callback the spinner fires for its initial item, so setting the adapter
	 * does not trigger a second load of the year already shown.
	 */
	boolean firstLoad = true;

	/**
	 * Null until the first result with years; once set, it keeps the spinner from being rebuilt on
	 * later results.
	 */
	private String[] yearLabels;

	/**
	 * Row maps for the list; each holds all nine file fields, though the row layout shows only
	 * two.
	 */
	ArrayList<HashMap<String, String>> items;
	SimpleAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prestations_element);

		((TextView) findViewById(R.id.tvTitrePage)).setText(getString(R.string.txt_espace_titre_indemnites));

		AppUtils.initHeader(this);
		activity = this;

		LinearLayout layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		layoutContainer.setVisibility(View.GONE);

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();

		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		ApiManager.getInstance().addListener(this);
		// The null year is used only for this first request; spinner selections later pass the
		// chosen label instead.
		ApiManager.getInstance().loadIndemnites(connectivityManager, this, null, AppUtils.getToken(activity));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiManager.getInstance().removeListener(this);
	}

	private void dismissProgressDialog() {
		try {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onIndemnitesConnectionError() {
		// The listener stays registered here and is removed only in onDestroy.
		dismissProgressDialog();
		AppUtils.showConnectionError(activity, this, true);
	}

	@Override
	public final void onIndemnitesResult(final ResultPrestationIndemnites result) {
		dismissProgressDialog();

		// Rendering touches views, so it is posted to the UI thread whatever thread delivers the
		// callback.
		runOnUiThread(new Runnable() {
			public void run() {
				displayIndemnites(result);
			}
		});
	}

	public final void displayIndemnites(ResultPrestationIndemnites result) {
		List<PrestationAnnee> annees = result.getAnnees();

		// When years are present but yearLabels is already set, this block is skipped and only the
		// list below is rebuilt.
		if (!annees.isEmpty() && yearLabels == null) {

			yearLabels = new String[annees.size()];

			for (int i = 0; i < annees.size(); i++) {
				yearLabels[i] = annees.get(i).getAnnee();
			}

			final Spinner spinner = (Spinner) findViewById(R.id.spinnerAnnee);

			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
			// Spinner labels keep the order in which the result lists the years.
			FontArrayAdapter<String> adapter = new FontArrayAdapter<String>(this, yearLabels, font);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapter, View view, int index, long id) {
					if (!firstLoad) {
						connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						ApiManager.getInstance().addListener(IndemnitesActivity.this);
						ApiManager.getInstance().loadIndemnites(connectivityManager, IndemnitesActivity.this,
								(String) spinner.getSelectedItem(), AppUtils.getToken(activity));
					} else {
						firstLoad = false;
					}
				}

				public void onNothingSelected(AdapterView<?> adapter) {

				}
			});

			// The arrow image opens the same dropdown as tapping the spinner itself.
			ImageView img = (ImageView) activity.findViewById(R.id.imgRightSpinner);
			img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					spinner.performClick();
				}
			});
		}

		// An empty year list shows the no-data text and ignores the file list.
		if (!annees.isEmpty()) {
			findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
			final ListView listView = (ListView) findViewById(R.id.listView);

			// A fresh list and adapter per result, so a new year replaces the rows instead of
			// adding to them.
			items = new ArrayList<HashMap<String, String>>();

			// Only num_dossier and date_depot are bound to row views; the other keys are kept for
			// the details screen.
			listAdapter = new SimpleAdapter(activity.getApplicationContext(), items, R.layout.indemnites_item,
					new String[] { "num_dossier", "date_depot" },
					new int[] { R.id.NumDossier, R.id.date });

			final List<PrestationIndemnite> prestations = result.getDossiers();

			for (int i = 0; i < prestations.size(); i++) {
				PrestationIndemnite prestation = prestations.get(i);

				HashMap<String, String> item = new HashMap<String, String>();
				item.put("num_dossier", prestation.getNumDossier());
				item.put("type_dossier", prestation.getTypeDossier());
				// Dates are reformatted with a dash separator once here, and the details screen
				// receives them in that form.
				item.put("date_depot", AppUtils.formatDate(prestation.getDateDepot(), "-"));
				item.put("date_arret", AppUtils.formatDate(prestation.getDateArret(), "-"));
				item.put("nbr_jr", prestation.getNbrJour());
				item.put("situation", prestation.getSituation());
				item.put("date_emission", AppUtils.formatDate(prestation.getDateEmission(), "-"));
				item.put("montant", prestation.getMontant());
				item.put("mode_paiement", prestation.getModePaiement());
				items.add(item);
			}

			listView.setAdapter(listAdapter);

			// On click on onItem
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getApplicationContext(), IndemnitesDetailsActivity.class);
						// The file number and deposit date are read from the row's TextViews and
						// the other seven values from the row's map; toString throws if a map
						// value is null.
						intent.putExtra("num_dossier", ((TextView) view.findViewById(R.id.NumDossier)).getText().toString());
						intent.putExtra("type_dossier", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("type_dossier").toString());
						intent.putExtra("date_depot", ((TextView) view.findViewById(R.id.date)).getText().toString());
						intent.putExtra("date_arret", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("date_arret").toString());
						intent.putExtra("nbr_jr", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("nbr_jr").toString());
						intent.putExtra("situation", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("situation").toString());
						intent.putExtra("date_emission", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("date_emission").toString());
						intent.putExtra("montant", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("montant").toString());
						intent.putExtra("mode_paiement", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("mode_paiement").toString());
						startActivity(intent);
				}
			});
		} else {
			findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
		}
	}
}
