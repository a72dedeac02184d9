/*
 * Shows the insured person's health-insurance files as a list under a year picker. onCreate hides
 * the list, shows a blocking loading dialog, registers with the shared ApiManager and requests the
 * files with the session token. The manager replies through onAssurancesLoaded or showError, each
 * of which closes the dialog before doing anything else. onAssurancesLoaded passes the result to
 * AssuranceDisplayTask on the UI thread, and displayAssurances fills the year spinner once and
 * rebuilds the rows every time; onDestroy removes the activity from the manager's listeners.
 */
package ma.neoxia.macnss.espaceassure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.manager.ApiManager;
import ma.neoxia.macnss.manager.listener.AssuranceListener;
import ma.neoxia.macnss.modeles.PrestationAnnee;
import ma.neoxia.macnss.modeles.PrestationAssurance;
import ma.neoxia.macnss.modeles.result.ResultPrestationAssurances;
import ma.neoxia.widgets.FontArrayAdapter;

public class AssuranceMaladieActivity extends AssureBaseActivity implements
		AssuranceListener {

	ProgressDialog loadingDialog;

	ConnectivityManager connectivityManager;

	/**
	 * Set only once, from the first result with years; its being non-null tells displayAssurances
	 * the spinner already exists.
	 */
	private String[] yearLabels;

	SimpleAdapter adapter;

	Activity activity;

	ArrayList<HashMap<String, String>> rows;

	boolean firstLoad = true;

	/**
	 * Closes the loading dialog if it is showing and ignores any exception cancel throws, so it
	 * can be called from both the success and error callbacks.
	 */
	private void dismissDialog() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public final void showError() {
		dismissDialog();
		AppUtils.showErrorDialog(activity, this, true);
	}

	@Override
	public final void onAssurancesLoaded(final ResultPrestationAssurances result) {
		dismissDialog();
		// The task is a Runnable run on the UI thread, so the result reaches the views there
		// whichever thread called back.
		runOnUiThread(new AssuranceDisplayTask(this, result));
	}

	public final void displayAssurances(final ResultPrestationAssurances result) {
		List<PrestationAnnee> annees = result.getAnnees();
		// Later results skip this block, so the spinner keeps its adapter, selection and both
		// listeners. A result with two years gives a two-entry label array in result order.
		if (!annees.isEmpty() && yearLabels == null) {
			yearLabels = new String[annees.size()];
			for (int i = 0; i < annees.size(); i++) {
				yearLabels[i] = annees.get(i).getAnnee();
			}
			Spinner yearSpinner = (Spinner) findViewById(R.id.spinnerAnnee);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/HelveticaNeueLTPro-Cn.ttf");
			FontArrayAdapter yearsAdapter = new FontArrayAdapter<String>(this,
					yearLabels, font);
			yearsAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			yearSpinner.setAdapter(yearsAdapter);
			yearSpinner.setOnItemSelectedListener(new SpinnerSelectListener(
					AssuranceMaladieActivity.this, yearSpinner));
			ImageView img = (ImageView) activity
					.findViewById(R.id.imgRightSpinner);
			img.setOnClickListener(new AssuranceArrowClickListener(
					AssuranceMaladieActivity.this, yearSpinner));
		}
		// With no years only the no-data text appears; the container stays hidden and the list is
		// left untouched.
		if (annees.isEmpty()) {
			TextView tvNoData = (TextView) findViewById(R.id.tvNodata);
			tvNoData.setVisibility(View.VISIBLE);
		} else {
			final LinearLayout parentView = (LinearLayout) findViewById(R.id.layoutContainer); // container
			parentView.setVisibility(View.VISIBLE);
			final ListView listView = (ListView) findViewById(R.id.listView);
			// Rows and adapter are recreated per call, replacing the previous result's list.
			rows = new ArrayList<HashMap<String, String>>();

			// Three keys are drawn per row: beneficiary into the title, amount into the amount
			// view and deposit date into the date view; the other keys are kept in the map,
			// matching the extras AssuranceMaladieDetailsActivity reads.
			String[] from = new String[] { "benificiaire", "montant",
					"date_depot" };
			int[] to = new int[] { R.id.titre, R.id.montant, R.id.date };
			adapter = new SimpleAdapter(activity.getBaseContext(), rows,
					R.layout.assurance_maladie_item, from, to);

			List<PrestationAssurance> listItems = result.getDossiers();
			for (int i = 0; i < listItems.size(); i++) {
				PrestationAssurance pa = listItems.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("date_depot", AppUtils.formatDate(pa.getDateDepot(), "-"));
				map.put("num_dossier", pa.getNumDossier());
				map.put("type_dossier", pa.getTypeDossier());
				map.put("date_soin", AppUtils.formatDate(pa.getDateSoin(), "-"));
				map.put("benificiaire", pa.getBenificiaire());
				map.put("situation", pa.getSituation());
				// The amount gets a currency suffix here, so "350.00" becomes "350.00 DHS" both in
				// the row and wherever the map is read later.
				map.put("montant", pa.getMontant() + " DHS");
				map.put("date_emission", AppUtils.formatDate(pa.getDateEmission(), "-"));
				map.put("mode_paiement", pa.getModePaiement());
				rows.add(map);
			}
			listView.setAdapter(adapter); // setting the adapter to listview
			listView.setOnItemClickListener(new AssuranceItemClickListener(
					AssuranceMaladieActivity.this, listView));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prestations_element);
		TextView tvTitrePage = (TextView) findViewById(R.id.tvTitrePage);
		tvTitrePage
				.setText(getString(R.string.txt_espace_titre_assurance_maladie));
		AppUtils.initView(this);
		activity = this;
		final LinearLayout parentView = (LinearLayout) findViewById(R.id.layoutContainer); // container	
		parentView.setVisibility(View.GONE);
		loadingDialog = new ProgressDialog(AssuranceMaladieActivity.this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage(getString(R.string.txt_loading));
		// Back press cannot close the dialog; only dismissDialog does.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The listener is added before loadAssurances is called, so the activity is registered
		// when the load begins.
		ApiManager.getInstance().addListener(this);
		ApiManager.getInstance().loadAssurances(connectivityManager, this, null,
				AppUtils.getToken(activity));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ApiManager.getInstance().removeListener(this);
	}

}
