/*
 * Shows the insured person's family-allowance records as a list under a year picker. onCreate
 * hides the list, shows a blocking loading dialog, registers with the shared ApiManager and asks
 * it to load allocations with the session token. The manager answers through onAllocationsLoaded
 * or showError, and both close the dialog first. onAllocationsLoaded hands the result to
 * AllocationsDisplayTask on the UI thread, and displayAllocations turns a result into the year
 * spinner and the list rows; onDestroy closes the dialog and leaves the manager's listeners.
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
import ma.neoxia.macnss.manager.listener.AllocationsListener;
import ma.neoxia.macnss.modeles.PrestationAllocation;
import ma.neoxia.macnss.modeles.PrestationAnnee;
import ma.neoxia.macnss.modeles.result.ResultPrestationAllocations;
import ma.neoxia.widgets.FontArrayAdapter;

public class AllocationsFamilialesActivity extends AssureBaseActivity
		implements AllocationsListener {

	ProgressDialog loadingDialog;

	ConnectivityManager connectivityManager;

	/**
	 * Filled from the first result that has years and never reset, so a non-null value marks the
	 * spinner as already built.
	 */
	private String[] yearLabels;

	SimpleAdapter adapter;

	Activity activity;

	/**
	 * Backing data for the list adapter; each map is one allocation, keyed by the same names
	 * AllocationsFamilialesDetailsActivity reads as intent extras.
	 */
	ArrayList<HashMap<String, String>> rows;

	boolean firstLoad = true;

	/**
	 * Cancels the loading dialog only when it exists and is showing; any exception from cancel is
	 * swallowed, so every exit path can call it without guarding.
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
	public final void onAllocationsLoaded(final ResultPrestationAllocations result) {
		dismissDialog();
		// runOnUiThread runs the task at once on the UI thread and posts it from any other thread,
		// so view work never runs on the thread that delivered the callback.
		runOnUiThread(new AllocationsDisplayTask(this, result));
	}

	
	public final void displayAllocations(final ResultPrestationAllocations result) {
		List<PrestationAnnee> annees = result.getAnnees();
		
		
		// The spinner is built only on the first result with years; later results skip this block
		// and keep its adapter, selection and listeners. A result listing three years gives a
		// three-entry label array in the same order.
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
			yearSpinner.setOnItemSelectedListener(new YearSelectListener(
					AllocationsFamilialesActivity.this, yearSpinner));
			ImageView img = (ImageView) activity
					.findViewById(R.id.imgRightSpinner);
			img.setOnClickListener(new ArrowClickListener(
					AllocationsFamilialesActivity.this, yearSpinner));
		}

		// An empty year list only reveals the no-data text; the container hidden in onCreate stays
		// hidden and no rows are built.
		if (annees.isEmpty()) {
			TextView tvNoData = (TextView) findViewById(R.id.tvNodata);
			tvNoData.setVisibility(View.VISIBLE);

		} else {
			final LinearLayout parentView = (LinearLayout) findViewById(R.id.layoutContainer);
			parentView.setVisibility(View.VISIBLE);
			final ListView listView = (ListView) findViewById(R.id.listView);
			// A fresh row list and adapter on each call replace whatever the list showed for the
			// previous result.
			rows = new ArrayList<HashMap<String, String>>();

			// Only the period is drawn in a row; the other keys stay in the map for later use.
			String[] from = new String[] { "periode" };
			int[] to = new int[] { R.id.titre };
			adapter = new SimpleAdapter(activity.getApplicationContext(), rows, R.layout.allocation_familiale_item, from, to);

			List<PrestationAllocation> listItems = result.getDossiers();
			for (int i = 0; i < listItems.size(); i++) {
				PrestationAllocation prestationAlloc = listItems.get(i);
				HashMap<String, String> map = new HashMap<String, String>();

				// Dates go through formatDate with "-" and the period through formatPeriod;
				// situation, amount and payment mode are copied as received.
				map.put("periode", AppUtils.formatPeriod(prestationAlloc.getPeriode()));
				map.put("situation", prestationAlloc.getSituation());
				map.put("date_situation", AppUtils.formatDate(prestationAlloc.getDate_situation(), "-"));
				map.put("montant", prestationAlloc.getMontant());
				map.put("date_emission", AppUtils.formatDate(prestationAlloc.getDate_emission(),"-"));
				map.put("mode_paiement", prestationAlloc.getMode_paiement());
				rows.add(map);
			}
			listView.setAdapter(adapter); 

			listView.setOnItemClickListener(new ItemClickListener(
					AllocationsFamilialesActivity.this, listView));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prestations_element);
		TextView tvTitrePage = (TextView) findViewById(R.id.tvTitrePage);
		tvTitrePage.setText(getString(R.string.txt_espace_titre_allocation));
		AppUtils.initView(this);
		activity = this;
		final LinearLayout parentView = (LinearLayout) findViewById(R.id.layoutContainer);
		parentView.setVisibility(View.GONE);

		loadingDialog = new ProgressDialog(AllocationsFamilialesActivity.this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage(getString(R.string.txt_loading));

		// Not cancelable, so back press cannot close it; only dismissDialog does.
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Registering before loadAllocations means the activity is already a listener when the
		// load starts.
		ApiManager.getInstance().addListener(this);
		ApiManager.getInstance().loadAllocations(connectivityManager, this, null,
				AppUtils.getToken(activity));
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();

		ApiManager.getInstance().removeListener(this);
	}
}
