/*
 * Lists the logged-in insured person's pension payments by year, in the same flow as the allowance
 * screen. onCreate shows a blocking progress dialog and calls ApiManager.loadPensions with a null
 * year. displayPensions renders on the UI thread and builds the year spinner once from the first
 * non-empty result; later selections reload. Rows show the period and gross amount, amounts get
 * two decimals and a DHS suffix, and a tap opens PensionDetailsActivity with all nine formatted
 * fields as extras.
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.listeners.PensionCallback;
import ma.neoxia.macnss.modeles.PrestationAnnee;
import ma.neoxia.macnss.modeles.PrestationPension;
import ma.neoxia.macnss.modeles.result.ResultPrestationPensions;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.widgets.FontArrayAdapter;

public class PensionActivity extends AssureBaseActivity implements PensionCallback {

	ProgressDialog progressDialog;
	ConnectivityManager connectivityManager;

	Activity activity;

	/**
	 * True until the spinner's initial selection callback has been consumed, so only later choices
	 * trigger loadPensions.
	 */
	boolean firstLoad = true;

	/**
	 * Null until the first result with years; once set, the spinner is not rebuilt.
	 */
	private String[] yearLabels;

	ArrayList<HashMap<String, String>> items;
	SimpleAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prestations_element);

		((TextView) findViewById(R.id.tvTitrePage)).setText(getString(R.string.txt_espace_titre_pension));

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
		ApiManager.getInstance().loadPensions(connectivityManager, this, null, AppUtils.getToken(activity));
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
	public final void onPensionsConnectionError() {
		// The listener stays registered here and is removed only in onDestroy.
		dismissProgressDialog();
		AppUtils.showConnectionError(activity, this, true);
	}

	@Override
	public final void onPensionsResult(final ResultPrestationPensions result) {
		dismissProgressDialog();

		// Rendering touches views, so it is posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				displayPensions(result);
			}
		});		
	}

	public final void displayPensions(ResultPrestationPensions result) {
		List<PrestationAnnee> annees = result.getAnnees();

		if (!annees.isEmpty() && yearLabels == null) {

			yearLabels = new String[annees.size()];

			for (int i = 0; i < annees.size(); i++) {
				yearLabels[i] = annees.get(i).getAnnee();
			}

			final Spinner spinner = (Spinner) findViewById(R.id.spinnerAnnee);

			Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
			FontArrayAdapter<String> adapter = new FontArrayAdapter<String>(this, yearLabels, font);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapter, View view, int index, long id) {
					// Each later selection re-adds the listener and requests the selected year
					// label; the answer comes back through onPensionsResult.
					if (!firstLoad) {
						connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						ApiManager.getInstance().addListener(PensionActivity.this);
						ApiManager.getInstance().loadPensions(connectivityManager, PensionActivity.this,
								(String) spinner.getSelectedItem(), AppUtils.getToken(activity));
					} else {
						firstLoad = false;
					}
				}

				public void onNothingSelected(AdapterView<?> adapter) {

				}
			});

			ImageView img = (ImageView) activity.findViewById(R.id.imgRightSpinner);
			img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					spinner.performClick();
				}
			});
		}

		if (!annees.isEmpty()) {
			findViewById(R.id.layoutContainer).setVisibility(View.VISIBLE);
			final ListView listView = (ListView) findViewById(R.id.listView);

			// A fresh list and adapter per result, so the chosen year's rows replace the previous
			// ones.
			items = new ArrayList<HashMap<String, String>>();
			// Only periode and montant_brut are bound to row views; the other keys ride along for
			// the details screen.
			listAdapter = new SimpleAdapter(activity.getApplicationContext(), items, R.layout.pension_item,
					new String[] { "periode", "montant_brut" },
					new int[] { R.id.mois, R.id.montant });

			List<PrestationPension> prestations = result.getDossiers();

			// Default-locale format with at least two decimals: in an English locale 1500 becomes
			// 1,500.00 and 1234.5 becomes 1,234.50; the maximum stays at the format's default of
			// three digits.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);

			for (int i = 0; i < prestations.size(); i++) {
				PrestationPension prestation = prestations.get(i);

				HashMap<String, String> item = new HashMap<String, String>();
				item.put("type_dossier", prestation.getType_dossier());
				// The period text comes from AppUtils.formatPeriode, and the same string is shown
				// in the row and passed on.
				item.put("periode", AppUtils.formatPeriode(prestation.getPeriode()));
				// Amounts must be numeric strings; parseDouble throws on null or non-numeric text,
				// which would stop the whole list from rendering.
				item.put("montant_brut", nf.format(Double.parseDouble(prestation.getMontant_brut())) + " DHS");
				item.put("prelevement_amo", nf.format(Double.parseDouble(prestation.getPrelevement_amo())) + " DHS");
				item.put("montant_net", nf.format(Double.parseDouble(prestation.getMontant_net())) + " DHS");
				item.put("date_emission", AppUtils.formatDate(prestation.getDate_emission(), "-"));
				item.put("situation", prestation.getSituation());
				item.put("date_situation", AppUtils.formatDate(prestation.getDate_situation(), "-"));
				item.put("mode_paiement", prestation.getMode_paiement());
				items.add(item);
			}

			listView.setAdapter(listAdapter);

			// On click on onItem
			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent(getApplicationContext(), PensionDetailsActivity.class);
					// All nine extras are read from the row map, so the details screen receives
					// amounts and dates already formatted.
					intent.putExtra("type_dossier", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("type_dossier").toString());
					intent.putExtra("periode", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("periode").toString());
					intent.putExtra("montant_brut", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("montant_brut").toString());
					intent.putExtra("prelevement_amo", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("prelevement_amo").toString());
					intent.putExtra("montant_net", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("montant_net").toString());
					intent.putExtra("date_emission", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("date_emission").toString());
					intent.putExtra("situation", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("situation").toString());
					intent.putExtra("date_situation", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("date_situation").toString());
					intent.putExtra("mode_paiement", ((HashMap<String, Object>) listView.getItemAtPosition(position)).get("mode_paiement").toString());
					startActivity(intent);
				}
			});
		} else {
			// With no years in the result, only the no-data text is shown.
			findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
		}
	}
}
