/*
 * Shows the insured person's salary declaration summary. onCreate shows a blocking loading dialog,
 * registers with ApiManager and starts an HttpRequestThread for the declarations endpoint whose
 * SalaryCallback gets the manager and this activity. The reply comes back through onSalaryLoaded,
 * which runs SalaryDisplayTask on the UI thread, or through showError; both close the dialog
 * first, and displaySalary writes the six values into the layout.
 */
package ma.neoxia.macnss.espaceassure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.manager.ApiManager;
import ma.neoxia.macnss.manager.SalaryCallback;
import ma.neoxia.macnss.manager.listener.SalaryListener;
import ma.neoxia.macnss.modeles.DeclarationSalaire;

public class DeclarationSalaireActivity extends AssureBaseActivity implements
		SalaryListener {

	private ProgressDialog loadingDialog;

	private ConnectivityManager connectivityManager;

	Activity activity;

	/**
	 * Cancels the loading dialog only if it is showing and ignores any exception from cancel.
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
	public final void onSalaryLoaded(final DeclarationSalaire salary) {
		dismissDialog();
		// runOnUiThread ensures the task, and the view updates it leads to, run on the UI thread
		// whatever thread delivered the result.
		runOnUiThread(new SalaryDisplayTask(this, salary));
	}

	/**
	 * Three periods go through formatPeriod; the last affiliate and the declared day and month
	 * counts are shown as received.
	 */
	public final void displaySalary(final DeclarationSalaire salary) {

		TextView tvValeurPpdecl = (TextView) findViewById(R.id.tvValeurPpdecl);
		tvValeurPpdecl
				.setText(AppUtils.formatPeriod(salary.getPremiere_periode_declaree()));

		TextView tvValeurDpdecl = (TextView) findViewById(R.id.tvValeurDpdecl);
		tvValeurDpdecl
				.setText(AppUtils.formatPeriod(salary.getDerniere_periode_declaree()));

		TextView tvValeurDpActive = (TextView) findViewById(R.id.tvValeurDpActive);
		tvValeurDpActive.setText(AppUtils.formatPeriod(salary
				.getDerniere_periode_active()));

		TextView tvValeurDerAffilie = (TextView) findViewById(R.id.tvValeurDerAffilie);
		tvValeurDerAffilie.setText(salary.getDernier_affilie());

		TextView tvValeurNbrJr = (TextView) findViewById(R.id.tvValeurNbrJr);
		tvValeurNbrJr.setText(salary.getNbr_jours_declares());

		TextView tvValeurNbrMois = (TextView) findViewById(R.id.tvValeurNbrMois);
		tvValeurNbrMois.setText(salary.getNbr_mois_declares());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declaration_salaire);
		AppUtils.initView(this);
		activity = this;
		loadingDialog = new ProgressDialog(DeclarationSalaireActivity.this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage(getString(R.string.txt_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		// The connectivity manager is handed to the request thread along with the URL.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ApiManager.getInstance().addListener(this);
		ApiManager apiManager = ApiManager.getInstance();
		String token = AppUtils.getToken(activity);
		// The session token travels as a query parameter of the declarations URL.
		StringBuffer url = new StringBuffer().append("https://203.0.113.10/index.php")
				.append("/declarations?token=" + token);
		HttpRequestThread thread = new HttpRequestThread(url.toString(),
				connectivityManager, "ISO-8859-1");
		// The callback holds both the manager and this activity and runs once the thread starts.
		thread.setCallback(new SalaryCallback(apiManager, this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before super.onDestroy, then the activity is removed from the
		// manager's listeners.
		dismissDialog();
		super.onDestroy();
		ApiManager.getInstance().removeListener(this);
	}

}
