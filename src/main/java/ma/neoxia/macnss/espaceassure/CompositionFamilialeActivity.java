/*
 * Shows the insured person and, in separate sections, each spouse and child as a clickable row.
 * Unlike the list screens, onCreate builds the request itself: it hides the three sections, shows
 * a blocking loading dialog, registers with ApiManager and starts an HttpRequestThread whose
 * CompositionCallback gets the manager and this activity. Results return through onFamilyLoaded,
 * which runs FamilyDisplayTask on the UI thread, or through showError; displayFamily then reveals
 * the filled sections. The static helpers createMemberView and openDetails build one member row
 * and open the details screen for a member.
 */
package ma.neoxia.macnss.espaceassure;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.manager.ApiManager;
import ma.neoxia.macnss.manager.CompositionCallback;
import ma.neoxia.macnss.manager.listener.CompositionListener;
import ma.neoxia.macnss.modeles.Assure;
import ma.neoxia.macnss.modeles.CompositionFamiliale;
import ma.neoxia.macnss.modeles.result.ResultCompositionFamiliale;

public class CompositionFamilialeActivity extends AssureBaseActivity implements
		CompositionListener {

	private ProgressDialog loadingDialog;

	private ConnectivityManager connectivityManager;

	Activity activity;

	/**
	 * Tells createMemberView which label to write; any value other than TYPE_CHILD is labelled as
	 * a spouse.
	 */
	private static int TYPE_CHILD = 1;

	private static int TYPE_SPOUSE = 2;

	/**
	 * Inflates one member row, labels it with its 1-based position and the member's first and last
	 * name, and makes the name area open that member through MemberClickListener. The second
	 * child, for example, is labelled "Enfant 2".
	 */
	private static View createMemberView(Context context,
			CompositionFamiliale member, int position, int type) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.conjoint_enfant_item, null);
		TextView tvNum = (TextView) v.findViewById(R.id.tvNumItem);
		if (type == TYPE_CHILD) {
			tvNum.setText("Enfant " + position);
		} else {
			tvNum.setText("Conjoint " + position);
		}
		TextView tvNom = (TextView) v.findViewById(R.id.tvNomItem);
		final String nameMember = member.getPrenom() + " " + member.getNom();
		tvNom.setText(nameMember);
		LinearLayout ll_nom = (LinearLayout) v
				.findViewById(R.id.layoutNomItem);
		ll_nom.setOnClickListener(new MemberClickListener(
				context, member));
		return v;
	}

	/**
	 * Flattens a member into display strings, with the three dates formatted by formatDate and
	 * "-", and starts CompositionFamilialeDetailsActivity with them as extras.
	 */
	public static void openDetails(Context context, CompositionFamiliale member) {
		final String nom = member.getPrenom() + " " + member.getNom();
		final String dateNaissance = AppUtils.formatDate(member.getDate_naissance(),
				"-");
		final String situation = member.getSituation();
		final String dateSituation = AppUtils.formatDate(
				member.getDate_situation(), "-");

		final String statut = member.getStatut();
		final String dateStatut = AppUtils.formatDate(member.getDate_statut(), "-");
		Intent intent = new Intent(context,
				CompositionFamilialeDetailsActivity.class)
				.putExtra("nom", nom).putExtra("date_naissance", dateNaissance)
				.putExtra("situation", situation)
				.putExtra("date_situation", dateSituation)
				.putExtra("statut", statut)
				.putExtra("date_statut", dateStatut);
		// startActivity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, and
		// createMemberView is given the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Cancels the loading dialog only if it is showing, swallowing any exception cancel throws.
	 */
	private void dismissDialog() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Besides closing the dialog, leaves the manager's listeners before the error dialog is shown.
	 */
	@Override
	public final void showError() {
		Log.d("NXM", "onErrorLoadingCompositionFamiliale");
		dismissDialog();
		ApiManager.getInstance().removeListener(this);
		AppUtils.showErrorDialog(activity, this, true);
	}

	@Override
	public final void onFamilyLoaded(final ResultCompositionFamiliale result) {
		dismissDialog();
		runOnUiThread(new FamilyDisplayTask(this, result));
	}

	public final void unregisterListener() {
		ApiManager.getInstance().removeListener(this);
	}

	/**
	 * The insured person's section is always shown; the spouse and child sections appear only when
	 * their lists are non-empty, each row being appended under its section.
	 */
	public final void displayFamily(final ResultCompositionFamiliale result) {
		Assure assure = result.getAssure();
		final LinearLayout layoutAssure = (LinearLayout) findViewById(R.id.layoutAssure);
		layoutAssure.setVisibility(View.VISIBLE);
		String assureName = assure.getPrenom() + " " + assure.getNom();
		TextView tvNomAssure = (TextView) findViewById(R.id.tvNomAssure);
		tvNomAssure.setText(assureName);

		List<CompositionFamiliale> conjoints = result.getConjoints();
		if (!conjoints.isEmpty()) {
			final LinearLayout layoutConjoints = (LinearLayout) findViewById(R.id.layoutConjoints);
			layoutConjoints.setVisibility(View.VISIBLE);
			for (int i = 0; i < conjoints.size(); i++) {
				CompositionFamiliale member = conjoints.get(i);
				View memberView = CompositionFamilialeActivity
						.createMemberView(getApplicationContext(), member,
								i + 1, TYPE_SPOUSE);
				layoutConjoints.addView(memberView);
			}
		}

		List<CompositionFamiliale> enfants = result.getEnfants();
		if (!enfants.isEmpty()) { // C'est pas vide donc il y a des enfants
			LinearLayout layoutEnfants = (LinearLayout) findViewById(R.id.layoutEnfants);
			layoutEnfants.setVisibility(View.VISIBLE);
			for (int i = 0; i < enfants.size(); i++) {
				CompositionFamiliale enfant = enfants.get(i);
				View memberView = CompositionFamilialeActivity
						.createMemberView(getApplicationContext(), enfant,
								i + 1, TYPE_CHILD);
				layoutEnfants.addView(memberView);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_composition_familiale);
		AppUtils.initView(this);
		activity = this;

		// All three sections start hidden so nothing shows before the result arrives.
		final LinearLayout layoutAssure = (LinearLayout) findViewById(R.id.layoutAssure);
		layoutAssure.setVisibility(View.GONE);

		final LinearLayout layoutConjoints = (LinearLayout) findViewById(R.id.layoutConjoints);
		layoutConjoints.setVisibility(View.GONE);

		final LinearLayout layoutEnfants = (LinearLayout) findViewById(R.id.layoutEnfants);
		layoutEnfants.setVisibility(View.GONE);

		loadingDialog = new ProgressDialog(CompositionFamilialeActivity.this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage(getString(R.string.txt_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		ApiManager.getInstance().addListener(this);
		// The manager is registered first and then handed to the callback along with this
		// activity.
		ApiManager apiManager = ApiManager.getInstance();
		String token = AppUtils.getToken(activity);
		// The session token is appended as a query parameter of the request URL.
		StringBuffer url = new StringBuffer().append("https://203.0.113.10/index.php")
				.append("/composition_familiale?token=" + token);
		// The thread is given the URL, the connectivity manager and the ISO-8859-1 charset name,
		// and does its work once start is called.
		HttpRequestThread thread = new HttpRequestThread(url.toString(),
				connectivityManager, "ISO-8859-1");
		thread.setCallback(new CompositionCallback(apiManager, this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before super.onDestroy, then the activity leaves the manager's
		// listeners.
		dismissDialog();
		super.onDestroy();
		ApiManager.getInstance().removeListener(this);
	}

}
