/*
 * Settings screen where the user turns notifications on or off for three categories (actu, amo,
 * ijm) and enters an email. onCreate first checks Play Services, reads the stored GCM registration
 * id, discards it when the stored app version differs from the current one, and starts
 * RegistrationTask when no id remains. It then shows a non-cancelable progress dialog, registers
 * this activity with ApiManager and requests the current settings through sendParametres, sending
 * the stored token only when online. onParametresLoaded unregisters, dismisses the dialog and
 * posts ParametresResultHandler to the UI thread, applyParametres turns a ResultParametres into
 * toggle colours and email text, and saveParametres sends the values that setNotifState recorded.
 */
package ma.neoxia.macnss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.utils.PreferencesUtils;
import ma.neoxia.macnss.api.ApiManager;
import ma.neoxia.macnss.api.AuthScreen;
import ma.neoxia.macnss.api.listeners.ParametresListener;
import ma.neoxia.macnss.espaceassure.AssureBaseActivity;
import ma.neoxia.macnss.modeles.result.ResultParametres;

public class ParametresActivity extends AssureBaseActivity implements ParametresListener {
	
	/**
	 * Set to this in onCreate; until then getStringRes returns "" and the network calls that read
	 * it would fail.
	 */
	Activity activity;
	
	// Stores the registration id and the current app version in the preferences
	static void storeRegistrationId(ParametresActivity activity, Context context, String regId) {
		// Stores the id together with the current version code so that a later onCreate can detect
		// an app update and drop the id. commit writes synchronously on the calling thread.
		final SharedPreferences prefs = activity.getPrefs();
		int appVersion = getVersionCode(context);
		Log.i("NXM", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
		Log.d("NXM", "regid : " + activity.regId);
	}
	
	/**
	 * Reads this app's own versionCode; the lookup of its own package name is not expected to
	 * fail, so the checked exception is rethrown unchecked.
	 */
	private static int getVersionCode(Context context) {	
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. A recoverable error shows the Play Services
	 * dialog with request code 9000, anything else closes this screen, and both cases return
	 * false. onResume also calls this, so the dialog can come back on every resume.
	 */
	private boolean checkPlayServices() {
		// Check device for Play Services APK.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						9000).show();
			} else {
				Log.i("NXM", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
	
	final SharedPreferences getPrefs() {
		// The preference file is named after AccueilActivity's simple class name, so code opening
		// that name shares registration_id and appVersion with this screen, and renaming that
		// class would point at a fresh, empty file.
		return getSharedPreferences(AccueilActivity.class.getSimpleName(),
            Context.MODE_PRIVATE);
	}
	
	private AuthScreen callback;
    private ConnectivityManager connectivityManager;
    
    /**
     * These are constant variables, which is what lets them serve as case labels in setNotifState.
     */
    private final int typeActu = 1;
    private final int typeAmo = 2;
    private final int typeIjm = 3;
    
    /**
     * Reading treats only "0" as off, while writing uses "1" and "-1"; a category loaded as "0"
     * therefore goes back as "-1" once applyParametres has run.
     */
    private final String offValue = "0";
    private final String disabledValue = "-1";
    private final String enabledValue = "1";
    
    /**
     * Cancels only a showing dialog and swallows any exception, such as one thrown once the window
     * is gone.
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
	public final void onSaveSuccess() {
		ApiManager.getInstance().removeListener(this);
		dismissProgress();
		AppUtils.showMessage(activity, ParametresActivity.this, true);
		
		if (pending) {
			pending = false;
		}
	}
	
	private TextView actuOnText, actuOffText, amoOnText, amoOffText, ijmOnText, ijmOffText;
	private String actuNotif, amoNotif, ijmNotif;
	
	/**
	 * Gives the selected option txtColorBleu and the other one White, then records enabledValue or
	 * disabledValue for the category. An unknown type changes nothing. The six TextViews are only
	 * assigned in onCreate, so this must not be called earlier.
	 */
	public final void setNotifState(final int type, final boolean on) {
		
		switch (type) {
		
		case typeActu:
			
			if (on) {
				actuOnText.setTextColor(getResources().getColor(R.color.txtColorBleu));
				actuOffText.setTextColor(getResources().getColor(R.color.White));
				actuNotif = enabledValue;
			} else {
				actuOnText.setTextColor(getResources().getColor(R.color.White));
				actuOffText.setTextColor(getResources().getColor(R.color.txtColorBleu));
				actuNotif = disabledValue;
			}
			
			break;
			
		case typeAmo:
			
			if (on) {
				amoOnText.setTextColor(getResources().getColor(R.color.txtColorBleu));
				amoOffText.setTextColor(getResources().getColor(R.color.White));
				amoNotif = enabledValue;
			} else {
				amoOnText.setTextColor(getResources().getColor(R.color.White));
				amoOffText.setTextColor(getResources().getColor(R.color.txtColorBleu));
				amoNotif = disabledValue;
			}
			
			break;
			
		case typeIjm:
			
			if (on) {
				ijmOnText.setTextColor(getResources().getColor(R.color.txtColorBleu));
				ijmOffText.setTextColor(getResources().getColor(R.color.White));
				ijmNotif = enabledValue;
			} else {
				ijmOnText.setTextColor(getResources().getColor(R.color.White));
				ijmOffText.setTextColor(getResources().getColor(R.color.txtColorBleu));
				ijmNotif = disabledValue;
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public final void onParametresLoaded(final ResultParametres result) {
		// Unregistering first keeps this activity from receiving further ApiManager callbacks for
		// this request.
		ApiManager.getInstance().removeListener(this);
		dismissProgress();
		
		// The UI update is posted with runOnUiThread so that it touches views on the main thread
		// whatever thread delivered the result.
		runOnUiThread(new ParametresResultHandler(this, result));
	}
	
	/**
	 * Boxed flag: saveParametres sets it to true and onSaveSuccess puts it back to false.
	 */
	Boolean pending = false;
	
	/**
	 * Reads the email at call time and sends the device id without the "000000" fallback that
	 * onCreate applies. Online, the token and all three values go out; offline, only actu and the
	 * email are sent, matching onCreate, which hides the amo and ijm rows in that case. The email
	 * is still read from the field even when onCreate has hidden it.
	 */
	public final void saveParametres() {
		pending = true;
		
		ApiManager.getInstance().addListener(callback);
		
		email = emailField.getText().toString();
		String immat = AppUtils.getDeviceId(context);
		
		if (AppUtils.isOnline(activity.getApplicationContext())) {
			
			String assureToken = PreferencesUtils.getPreference(activity.getApplicationContext(),"token");
			ApiManager.getInstance().sendParametres(connectivityManager, activity, immat, assureToken, actuNotif, email, amoNotif, ijmNotif);
			
		} else {

			ApiManager.getInstance().sendParametres(connectivityManager, activity, immat, null, actuNotif, email, null, null);
		}
	}
	
	/**
	 * gcm is assigned only when Play Services is available; context holds the application context
	 * from onCreate.
	 */
	GoogleCloudMessaging gcm;
	Context context;
	String regId;
	private String email = "";
	EditText emailField;
	
	/**
	 * A null value or anything other than "0" counts as on: actu=null gives
	 * setNotifState(typeActu, true) and actuNotif "1". An email of a single space counts as no
	 * email and leaves the field as it is. The local email shadows the field of the same name,
	 * which keeps its earlier value.
	 */
	public final void applyParametres(final ResultParametres parametres) {
		
		String actu = parametres.getActu();
		
		if (actu != null && actu.equals(offValue))
			setNotifState(typeActu, false);
		else
			setNotifState(typeActu, true);
		
		String amo = parametres.getAmo();
		
		if (amo != null && amo.equals(offValue))
			setNotifState(typeAmo, false);
		else
			setNotifState(typeAmo, true);
		
		String ijm = parametres.getIjm();
		
		if (ijm != null && ijm.equals(offValue))
			setNotifState(typeIjm, false);
		else
			setNotifState(typeIjm, true);
		
		String email = parametres.getEmail();
		
		if (email != null && !email.equals(" "))
			emailField.setText(email);
	}
	
	LinearLayout container;
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parametres);
		
		AppUtils.logEvent(this, "params", "ok");
		
		container = (LinearLayout) findViewById(R.id.layoutContainer);
		container.setVisibility(View.GONE);
		AppUtils.trackScreen(this);
		
		final ImageView settingsBtn = (ImageView) findViewById(R.id.imgParametres);
		if (settingsBtn != null) {
			final ParametresSettingsClickListener listener = new ParametresSettingsClickListener(this);
			settingsBtn.setOnClickListener(listener);
		}
		
		// Both must be set before the isOnline call below, which reads activity, and before
		// saveParametres, which registers callback.
		activity = this;
		callback = this;
		
		// Check device for Play services APK
		context = getApplicationContext();
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			
			final SharedPreferences prefs = getPrefs();
			String registrationId = prefs.getString("registration_id", "");
			// An empty string is the default when nothing is stored, so it means no registration
			// exists yet.
			if (registrationId.equals("")) {
				Log.i("NXM", "Registration not found.");
				registrationId = "";
			} else {
				
				// Check if app was updated; if so, it must clear the
				// registration ID
				int registeredVersion = prefs.getInt("appVersion",
						Integer.MIN_VALUE);
				
				int currentVersion = getVersionCode(context);
				if (registeredVersion != currentVersion) {
					Log.i("NXM", "App version changed.");
					registrationId = "";
				}
			}
			
			regId = registrationId;
			// The id is handed to AppUtils even when it is empty.
			AppUtils.saveRegId(this.context, regId);
			
			// register asynchronously when no id is stored
			if (regId == null || regId.equals("")) {
				// Only an empty id starts registration, which runs asynchronously in
				// RegistrationTask.
				new RegistrationTask(ParametresActivity.this).execute(null, null, null);
			}
			
		} else {
			Log.i("NXM", "No valid Google Play Services APK found.");
		}
		
		// The dialog blocks the screen until onParametresLoaded dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.txt_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		emailField = (EditText) findViewById(R.id.etEmail);
		// The font is loaded from assets on every onCreate, and a missing asset file makes
		// createFromAsset fail.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-Cn.ttf");
		emailField.setTypeface(typeface);
		
		actuOnText = (TextView) findViewById(R.id.tvNotifActuOn);
		actuOffText = (TextView) findViewById(R.id.tvNotifActuOff);
		
		amoOnText = (TextView) findViewById(R.id.tvNotifAmoOn);
		amoOffText = (TextView) findViewById(R.id.tvNotifAmoOff);
		
		ijmOnText = (TextView) findViewById(R.id.tvNotifIjmOn);
		ijmOffText = (TextView) findViewById(R.id.tvNotifIjmOff);
		
		NotifToggleClickListener listener = new NotifToggleClickListener(ParametresActivity.this);
		
		actuOnText.setOnClickListener(listener);
		actuOffText.setOnClickListener(listener);
		
		amoOnText.setOnClickListener(listener);
		amoOffText.setOnClickListener(listener);
		
		ijmOnText.setOnClickListener(listener);
		ijmOffText.setOnClickListener(listener);
		
		connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Registration happens before the request is sent so that the response can reach this
		// activity; onParametresLoaded and onDestroy both remove it.
		ApiManager.getInstance().addListener(this);
		
		String immat = AppUtils.getDeviceId(context);
		
		// A null or empty device id is replaced by "000000" for this request only.
		if (immat == null || immat.equals(""))
			immat = "000000";
		
		// Online, the stored token is sent so the server can return all three categories and the
		// email. Offline, the amo and ijm rows and the email field are hidden, and the request
		// carries only the device id.
		if (AppUtils.isOnline(activity.getApplicationContext())) {
			
			String assureToken = PreferencesUtils.getPreference(activity.getApplicationContext(),"token");
			ApiManager.getInstance().sendParametres(connectivityManager, ParametresActivity.this, immat, assureToken, null, null, null, null);
			
		} else {
			
			final RelativeLayout layoutNotifAmo = (RelativeLayout) findViewById(R.id.layoutNotifAmo);
			final RelativeLayout layoutNotifIjm = (RelativeLayout) findViewById(R.id.layoutNotifIjm);
			
			layoutNotifAmo.setVisibility(View.GONE);
			layoutNotifIjm.setVisibility(View.GONE);
			emailField.setVisibility(View.GONE);
			
			ApiManager.getInstance().sendParametres(connectivityManager, ParametresActivity.this, immat, null, null, null, null, null);
		}
		
		final Button btnValider = (Button) findViewById(R.id.btnValider);
		final ValiderClickListener vListener = new ValiderClickListener(ParametresActivity.this);
		btnValider.setOnClickListener(vListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters even when the activity is left before the settings have loaded.
		ApiManager.getInstance().removeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		checkPlayServices();
	}

}
