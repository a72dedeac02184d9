/*
 * Complaint form that loads a list of services and sends the user's complaint over HTTP. onCreate
 * sets the default profile "1" and answer "Oui", starts an HttpRequestThread for the service list
 * behind a non-cancelable progress dialog, fills the two-entry profile spinner, applies one
 * typeface to every field and radio button, and wires the submit, cancel and radio listeners. The
 * activity registers with ApiManager, and results come back through onPrestationsLoaded and
 * onReclamationsLoaded, which dismiss the dialog and post result handlers to the UI thread.
 * populatePrestations fills the subject spinner, sendReclamation builds the query string and
 * starts a second request, and both error callbacks dismiss the dialog and show a message.
 */
package ma.neoxia.macnss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.network.HttpRequestThread;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.PrestationsCallback;
import ma.neoxia.macnss.api.ReclamationsCallback;
import ma.neoxia.macnss.api.listeners.ReclamationPrestationsListener;
import ma.neoxia.macnss.api.listeners.ReclamationsListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.ReclamationPrestation;
import ma.neoxia.macnss.modeles.result.ResultReclamationPrestations;
import ma.neoxia.macnss.modeles.result.ResultReclamations;
import ma.neoxia.widgets.FontArrayAdapter;

public class ReclamationsActivity extends AssureBaseActivity implements ReclamationsListener,
		ReclamationPrestationsListener {
	
	/**
	 * Set to this in onCreate; getStringRes returns "" before that.
	 */
	Activity activity;
	
	final void setFieldError(final EditText field, final int textRes) {
		// Shows the resource text as the EditText's error, which Android displays as an error icon
		// with a popup.
		field.setError(getString(textRes));
	}
	
	// Marks the field as a required field left empty
	static void setRequiredFieldError(ReclamationsActivity activity, EditText field) {
		activity.setFieldError(field, R.string.hint_erreur_champ_obligatoire);
	}
	
	/**
	 * Cancels only a showing dialog and ignores any exception raised while doing so.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {}
	}
	
	public final String getStringRes(int resId) {
		return (activity != null) ? activity.getString(resId) : "";
	}
	
	@Override
	public final void onNetworkError() {
		dismissProgress();
		AppUtils.showMessage(activity, ReclamationsActivity.this, true);
	}

	/**
	 * onCreate sets profilId to "1" and reponseDefault to "Oui"; prestationId starts as null.
	 */
	String profilId, prestationId, reponseDefault;

	/**
	 * Creates a new dialog on each call and sends a GET-style query. Only prestationId may be
	 * null, in which case the prestation parameter is left out; URLEncoder.encode throws
	 * NullPointerException for any other null argument. Example: profilId "1", prestationId null,
	 * titre "A B" gives "/reclamations?profil=1&reclamation=...&titre=A+B", since spaces are
	 * encoded as "+".
	 */
	public final void sendReclamation(final String profilId, final String prestationId,
			final String reponseDefault, final String matricule, final String email,
			final String titre, final String description, final String comment) {
		
		progressDialog = new ProgressDialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Registered before the request starts so that onReclamationsLoaded or an error callback
		// reaches this activity.
		ApiManager.getInstance().addListener(ReclamationsActivity.this);
		
		final ApiManager apiManager = ApiManager.getInstance();
		final StringBuffer url = new StringBuffer();
		url.append("https://203.0.113.10/index.php");
		try {
			url.append("/reclamations?profil=" + URLEncoder.encode(profilId, "utf-8"));
			if (prestationId != null) {
				url.append("&prestation=" + URLEncoder.encode(prestationId, "utf-8"));
			}
			url.append("&reclamation=" + URLEncoder.encode(reponseDefault, "utf-8"));
			url.append("&immatriculation=" + URLEncoder.encode(matricule, "utf-8"));
			url.append("&email=" + URLEncoder.encode(email, "utf-8"));
			url.append("&titre=" + URLEncoder.encode(titre, "utf-8"));
			url.append("&question=" + URLEncoder.encode(description, "utf-8"));
			url.append("&commentaire=" + URLEncoder.encode(comment, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("NXM", "WS Send Reclamation : " + url);
		
		final HttpRequestThread request = new HttpRequestThread(url.toString(), connectivityManager, "ISO-8859-1");
		// The listener is set before start, so no response can arrive before a callback exists.
		request.setListener(new ReclamationsCallback(apiManager, activity));
		request.start();
	}

	@Override
	public final void onPrestationsLoaded(final ResultReclamationPrestations prestations) {
		dismissProgress();
		// The handler is posted with runOnUiThread so that the spinner is built on the main
		// thread.
		runOnUiThread(new PrestationsResultHandler(ReclamationsActivity.this, prestations));
	}
	
	@Override
	public final void onReclamationsLoaded(final ResultReclamations reclamations) {
		dismissProgress();
		runOnUiThread(new ReclamationsResultHandler(ReclamationsActivity.this, reclamations));
	}
	
	private ProgressDialog progressDialog;
	private ConnectivityManager connectivityManager;
	List<ReclamationPrestation> prestations;

	@Override
	public final void onConnectionError() {
		dismissProgress();
		AppUtils.showMessage(activity, ReclamationsActivity.this, true);
	}

	/**
	 * Keeps the list in the field before checking it, so a null or empty result still replaces any
	 * earlier list but leaves the spinner untouched. Label i is the label of list entry i, so a
	 * spinner position indexes the same entry in prestations. It relies on typeface, which
	 * onCreate assigns after starting the request; a handler running on the UI thread cannot run
	 * before onCreate returns.
	 */
	public final void populatePrestations(final ResultReclamationPrestations prestations) {
		
		this.prestations = prestations.getList();
		
		if (this.prestations == null || this.prestations.size() <= 0)
			return;
		
		String[] prestationsLabels = new String[this.prestations.size()];
		
		for (int i = 0; i < this.prestations.size(); i++) {
			final ReclamationPrestation prestation = this.prestations.get(i);
			prestationsLabels[i] = prestation.getLabel();
		}
		
		final Spinner prestationSpinner = (Spinner) findViewById(R.id.spinnerSujet);
		
		final FontArrayAdapter<String> dataAdapter = new FontArrayAdapter<String>(
				ReclamationsActivity.this,
				prestationsLabels,
				typeface);
		dataAdapter.setDropDownViewResource(R.drawable.custom_simple_spinner_dropdown_item);
		
		prestationSpinner.setAdapter(dataAdapter);
		prestationSpinner.setOnItemSelectedListener(new SujetSpinnerListener(ReclamationsActivity.this, prestationSpinner));
		
		ImageView prestationsArrow = (ImageView) findViewById(R.id.imgRightSpinnerPrestations);
		// The arrow image gets its own listener bound to the same spinner.
		prestationsArrow.setOnClickListener(new SujetArrowListener(ReclamationsActivity.this, prestationSpinner));
	}
	
	EditText matriculeField;
	EditText emailField;
	EditText titreField;
	EditText questionField;
	EditText commentaireField;

	private Typeface typeface;
	
	/**
	 * Built during construction, before onCreate, so the listener receives the activity before any
	 * view exists.
	 */
	View.OnClickListener radioListener = new ReclamationsRadioListener(this);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reclamations);
		
		activity = this;
		AppUtils.trackScreen(ReclamationsActivity.this);
		
		// Defaults used until a selection changes them: the first profile and the answer "Oui".
		profilId = "1";
		reponseDefault = "Oui";
		
		// A newly created activity always has a null list here, so the service list is fetched on
		// every onCreate, including after a configuration change.
		if (prestations == null) {
			
			progressDialog = new ProgressDialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setMessage(getString(R.string.txt_loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			
			ApiManager.getInstance().addListener(ReclamationsActivity.this);
			
			final ApiManager apiManager = ApiManager.getInstance();
			// The service list request carries no parameters.
			final StringBuffer url = new StringBuffer().append("http://203.0.113.10/index.php").append("/prestations");
			final HttpRequestThread request = new HttpRequestThread(url.toString(), connectivityManager, "ISO-8859-1");
			request.setListener(new PrestationsCallback(apiManager, activity));
			request.start();
		}
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
		
		// Position 0 is the assuré profile and position 1 the employeur profile.
		final String[] profils = new String[] { getString(R.string.txt_reclamation_profil_assure),
				getString(R.string.txt_reclamation_profil_employeur) };
		
		final Spinner profilSpinner = (Spinner) findViewById(R.id.spinnerProfil);
		
		final FontArrayAdapter<String> dataAdapter = new FontArrayAdapter<String>(
				ReclamationsActivity.this, profils, typeface);
		dataAdapter.setDropDownViewResource(R.drawable.custom_simple_spinner_dropdown_item);
		
		profilSpinner.setAdapter(dataAdapter);
		profilSpinner.setOnItemSelectedListener(new ProfilSpinnerListener(ReclamationsActivity.this, profilSpinner));
		
		final ImageView profilArrow = (ImageView) findViewById(R.id.imgRightSpinnerProfil);
		profilArrow.setOnClickListener(new ProfilArrowListener(ReclamationsActivity.this, profilSpinner));
		
		matriculeField = (EditText) findViewById(R.id.etMatricule);
		emailField = (EditText) findViewById(R.id.etEmail);
		titreField = (EditText) findViewById(R.id.etTitre);
		questionField = (EditText) findViewById(R.id.etQuestion);
		commentaireField = (EditText) findViewById(R.id.etCommentaire);
		
		matriculeField.setTypeface(typeface);
		emailField.setTypeface(typeface);
		titreField.setTypeface(typeface);
		questionField.setTypeface(typeface);
		commentaireField.setTypeface(typeface);
		
		final RadioButton rbOui = (RadioButton) findViewById(R.id.rbOui);
		final RadioButton rbNon = (RadioButton) findViewById(R.id.rbNon);
		
		rbOui.setTypeface(typeface);
		rbNon.setTypeface(typeface);
		
		rbOui.setOnClickListener(radioListener);
		rbNon.setOnClickListener(radioListener);
		
		final Button submitBtn = (Button) findViewById(R.id.btnEnvoyer);
		final EnvoyerClickListener listener = new EnvoyerClickListener(ReclamationsActivity.this);
		submitBtn.setOnClickListener(listener);
		
		final Button cancelBtn = (Button) findViewById(R.id.btnAnnuler);
		final AnnulerClickListener annulerListener = new AnnulerClickListener(ReclamationsActivity.this);
		cancelBtn.setOnClickListener(annulerListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made in onCreate and in each sendReclamation, so later
		// callbacks no longer reach a destroyed activity.
		ApiManager.getInstance().removeListener(this);
	}
	
}
