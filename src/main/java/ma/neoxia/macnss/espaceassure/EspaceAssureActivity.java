/*
 * Login screen for the insured person. It collects a registration number, an ID number and a birth
 * date, sends them to ApiManager.authenticate, and opens EspaceAssureMenuActivity when the server
 * answers code 200. onCreate pre-fills the registration number and birth date from preferences.
 * The calendar icon opens a date picker whose choice is written back into the date field. The
 * connect button checks the three fields before showing a blocking progress dialog. The activity
 * registers itself as an ApiManager listener before each request and gets onAuthResult or
 * onAuthConnectionError, each of which dismisses the dialog; failure paths unregister at once,
 * while success unregisters through onDestroy after finish.
 */
package ma.neoxia.macnss.espaceassure;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import ma.neoxia.macnss.R;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.AuthScreen;
import ma.neoxia.macnss.api.listeners.AuthCallback;
import ma.neoxia.macnss.base.BaseActivity2;
import ma.neoxia.macnss.modeles.Assure;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.utils.FontUtils;
import ma.neoxia.macnss.utils.PreferencesUtils;

public class EspaceAssureActivity extends BaseActivity2 implements AuthCallback {

	EditText dateField;
	EditText cinField;
	EditText immatriculeField;

	/**
	 * Birth date parts used to seed the date picker and rebuild the field text; birthMonth is
	 * zero-based as in Calendar, so March is 2.
	 */
	int birthYear;
	int birthMonth;
	int birthDay;

	ProgressDialog progressDialog;

	ConnectivityManager connectivityManager;
	Activity activity;
	AuthScreen authScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_espace_assure);
		authScreen = this;
		activity = this;

		final Calendar c = Calendar.getInstance();
		// Default picker position is today's day and month, 25 years back, kept when no saved date
		// parses.
		birthYear = c.get(Calendar.YEAR) - 25;
		birthMonth = c.get(Calendar.MONTH);
		birthDay = c.get(Calendar.DAY_OF_MONTH);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
		dateField = (EditText) findViewById(R.id.etDate);
		cinField = (EditText) findViewById(R.id.etCin);
		immatriculeField = (EditText) findViewById(R.id.etImmatricule);

		dateField.setTypeface(font);
		cinField.setTypeface(font);
		immatriculeField.setTypeface(font);
		dateField.setCursorVisible(false);

		String savedImmatricule = PreferencesUtils.getString(getApplicationContext(), "immatricule");
		String savedDate = PreferencesUtils.getString(getApplicationContext(), "date");

		if (savedImmatricule != null) {
			immatriculeField.setText(savedImmatricule);
		}

		if (savedDate != null) {
			Log.d("NXM", "date : " + savedDate);
			try {
				// The saved date is read as two-digit day, two-digit month and year: for
				// 05-03-1990 the year comes from index 6 onward (1990), the month from 3 to 5 (03,
				// stored as 2) and the day from 0 to 2 (5). A shorter or non-numeric string throws
				// and is only logged, leaving the defaults and an empty date field.
				birthYear = Integer.valueOf(savedDate.substring(6, savedDate.length()));
				birthMonth = Integer.valueOf(savedDate.substring(3, 5));
				birthMonth -= 1;
				birthDay = Integer.valueOf(savedDate.substring(0, 2));

				// Shown with slashes; the connect button turns them back into dashes before
				// sending.
				savedDate = savedDate.replace("-", "/");

				dateField.setText(savedDate);
				// With the registration number and date already filled, focus goes to the ID
				// field; post delays the focus and keyboard request until the view's queue runs
				// after layout.
				cinField.post(new Runnable() {
					public void run() {
						cinField.requestFocus();
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.showSoftInput(cinField, InputMethodManager.SHOW_IMPLICIT);
					}
				});
			} catch (Exception e) {
				Log.d("NXM", "error parsing date ");
			}
		} else {
			// Without a saved date the user starts at the registration number field.
			immatriculeField.post(new Runnable() {
				public void run() {
					immatriculeField.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mgr.showSoftInput(immatriculeField, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}

		dateField.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icn_calendar), null);

		dateField.setOnTouchListener(new OnTouchListener() {
			// Index 2 of getCompoundDrawables is the right drawable, the calendar icon set above.
			final int DRAWABLE_RIGHT = 2;

			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Raw X is a screen coordinate compared with the view's right edge minus the
					// icon width, so only a release over the icon opens the picker; returning true
					// consumes that touch, and all other touches fall through to normal editing.
					if (event.getRawX() >= (dateField.getRight() - dateField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						showDialog(0);
						return true;
					}
				}
				return false;
			}
		});

		TextView tvAuthentificationAr = (TextView) findViewById(R.id.tvAuthentificationAr);
		TextView tvImmatriculeAr = (TextView) findViewById(R.id.tvImmatriculeAr);
		TextView tvCinAr = (TextView) findViewById(R.id.tvCinAr);
		TextView tvDateAr = (TextView) findViewById(R.id.tvDateAr);

		Typeface fntAr = FontUtils.getArabicTypeface(this);

		tvAuthentificationAr.setTypeface(fntAr);
		tvImmatriculeAr.setTypeface(fntAr);
		tvCinAr.setTypeface(fntAr);
		tvDateAr.setTypeface(fntAr);

		String strAuthentificationAr = getResources().getString(R.string.txt_espace_authentification_ar);
		String strImmatriculeAr = getResources().getString(R.string.txt_espace_authentification_immatricule_ar);
		String strCinAr = getResources().getString(R.string.txt_espace_authentification_cin_ar);
		String strDateAr = getResources().getString(R.string.txt_espace_authentification_date_ar);

		tvAuthentificationAr.setText(FontUtils.formatArabic(strAuthentificationAr));
		tvImmatriculeAr.setText(FontUtils.formatArabic(strImmatriculeAr));
		tvCinAr.setText(FontUtils.formatArabic(strCinAr));
		tvDateAr.setText(FontUtils.formatArabic(strDateAr));

		Button btnConnexion = (Button) findViewById(R.id.btnConnexion);
		btnConnexion.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Spaces are stripped anywhere in the registration number, while the ID number is
				// only trimmed at its ends.
				final String immatricule = immatriculeField.getText().toString().replace(" ", "");
				final String cin = cinField.getText().toString().trim();

				if (immatricule.isEmpty()) {
					AppUtils.showAlert(activity, EspaceAssureActivity.this, activity.getString(R.string.alert_titre), activity.getString(R.string.alert_text_immatricule), null, false);
					return;
				}

				if (cin.isEmpty()) {
					AppUtils.showAlert(activity, EspaceAssureActivity.this, activity.getString(R.string.alert_titre), activity.getString(R.string.alert_text_cin), null, false);
					return;
				}

				if (dateField.getText().toString().isEmpty()) {
					AppUtils.showAlert(activity, EspaceAssureActivity.this, activity.getString(R.string.alert_titre), activity.getString(R.string.alert_text_dateNeissance), null, false);
					return;
				}

				String date = (dateField.getText().toString()).replace("/", "-");

				// A new non-cancelable dialog is created for each attempt and stays until one of
				// the callbacks dismisses it.
				progressDialog = new ProgressDialog(EspaceAssureActivity.this);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setMessage(activity.getString(R.string.txt_loading));
				progressDialog.setCancelable(false);
				progressDialog.show();

				connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				// Registration must come before authenticate so the result callback reaches this
				// screen.
				ApiManager.getInstance().addListener(authScreen);
				ApiManager.getInstance().authenticate(connectivityManager, authScreen, null, AppUtils.getToken(activity), immatricule, cin, date);

			}
		});
	}

	// quitter l'activité courante si l'auth est done
	@Override
	public final void onAuthResult(Assure assure) {
		// Only code 200 counts as success; 201 shows the refused-authentication message and any
		// other code the connection message. getCode is compared with equals, so the returned
		// Assure and its code must be non-null.
		if (assure.getCode().equals("200")) {
			dismissProgressDialog();
			PreferencesUtils.putString(activity.getApplicationContext(), "token", assure.getToken());

			String nom = assure.getNom();
			String prenom = assure.getPrenom();
			String cin = assure.getCin();
			String immatricule = assure.getImmatricule();
			// The birth date is reformatted by AppUtils.formatDate with a dash separator before
			// being saved with the profile.
			String dateNaissance = AppUtils.formatDate(assure.getDate_naissance(), "-");
			Log.d("HSM", "date to save : " + dateNaissance);
			String token = assure.getToken();

			AppUtils.saveAssure(activity, nom, prenom, cin, immatricule, dateNaissance, token);

			Intent intent = new Intent(getApplicationContext(), EspaceAssureMenuActivity.class);

			// obj_id and obj_type are forwarded only when both are present;
			// EspaceAssureMenuActivity then jumps straight to PrestationsActivity with them.
			if (getIntent() != null && getIntent().getExtras() != null) {
				String objId = getIntent().getExtras().getString("obj_id");
				String objType = getIntent().getExtras().getString("obj_type");

				if (objId != null && objType != null) {
					intent.putExtra("obj_id", objId);
					intent.putExtra("obj_type", objType);
				}
			}

			startActivity(intent);
			// finish removes the login screen from the back stack; the listener is then removed in
			// onDestroy.
			finish();
		} else if (assure.getCode().equals("201")) {
			dismissProgressDialog();
			ApiManager.getInstance().removeListener(this);
			AppUtils.showAlert(activity, this, "DÉSOLÉ", activity.getString(R.string.msg_erreur_auth), null, false);
		} else {
			dismissProgressDialog();
			ApiManager.getInstance().removeListener(this);
			AppUtils.showAlert(activity, this, activity.getString(R.string.titre_alerte_erreur), activity.getString(R.string.msg_erreur_connexion), null, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here covers the success path and leaving the screen while a request is
		// still pending.
		ApiManager.getInstance().removeListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds a managed dialog through this method the first time an id is shown and
		// reuses it afterwards, so the picker is seeded from the birth fields only when it is
		// created.
		switch (id) {
		case 0:
			return new DatePickerDialog(this, dateListener, birthYear, birthMonth, birthDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,
				int day) {
			// Stores the picked date, rewrites the field and moves focus to the ID field.
			birthYear = year;
			birthMonth = month;
			birthDay = day;

			updateDateField();
			cinField.post(new Runnable() {
				public void run() {
					cinField.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mgr.showSoftInput(cinField, InputMethodManager.SHOW_IMPLICIT);
				}
			});

		}
	};

	/**
	 * Day and month are zero-padded and the month shifted to 1-based: day 5, birthMonth 2, year
	 * 1990 gives 05/03/1990 followed by a space.
	 */
	private void updateDateField() {
		// Month is 0 based so add 1
		dateField.setText(new StringBuilder()
				.append(birthDay < 10 ? "0" + birthDay : "" + birthDay)
				.append((birthMonth + 1) < 10 ? "/0" : "/")
				.append(birthMonth + 1)
				.append("/")
				.append(birthYear)
				.append(" "));
	}

	private void dismissProgressDialog() {
		// Cancels only a dialog that is showing; any exception from doing so is ignored.
		try {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onAuthConnectionError() {
		// Network failure path: the same cleanup as a failed login, then
		// AppUtils.showConnectionError.
		dismissProgressDialog();
		ApiManager.getInstance().removeListener(this);
		AppUtils.showConnectionError(activity, this, false);
	}
}
