/*
 * Splash screen that counts app starts, may show a preferences reminder, and checks the Google
 * Cloud Messaging registration, then leaves for MenuActivity after a delay. onCreate increments
 * the stored "starts" count and reuses the registration id saved in its private preferences. If
 * that id is empty or was saved under another app version, it starts a RegisterTask. It also posts
 * a DelayedNavigation for 2000 ms later. The obj_id/obj_type extras, taken from the launch intent
 * or a later onNewIntent, are copied by goToMenu onto the MenuActivity intent.
 */
package ma.neoxia.macnss;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.atomic.AtomicInteger;

import ma.neoxia.macnss.base.BaseActivity;
import ma.neoxia.macnss.utils.AppUtils;
import ma.neoxia.macnss.utils.FontUtils;

public class AccueilActivity extends BaseActivity {

	GoogleCloudMessaging gcmClient;
	/**
	 * Starts true and is cleared by the first goToMenu, so any later call does nothing.
	 */
	boolean canNavigate = true;
	String regId;
	AtomicInteger requestCounter = new AtomicInteger();
	Context appContext;
	String objectId, objType;

	/**
	 * Left empty so that back does nothing here; the screen can only be left through the
	 * navigation to MenuActivity.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accueil_layout);

		int starts = AppUtils.getIntPreference(this, "starts");
		// A negative stored value is clamped before the increment, e.g. -1 becomes 0 and then 1 is
		// saved.
		starts = starts < 0 ? 0 : starts;
		starts += 1;
		AppUtils.putIntPreference(this, "starts", starts);

		Log.i("NXM", "Nombre de starts : " + starts);

		String params = AppUtils.getStringPreference(this, "params");
		if (params == null || !params.equals("ok")) {
			// Shown on the 3rd, 6th, 9th… start, and only while the "params" preference is not
			// exactly "ok".
			if (starts % 3 == 0) { // just to remind that there's preferences.
				Toast.makeText(this, getString(R.string.msg_info_preferences),
						Toast.LENGTH_LONG).show();
			}
		}

		appContext = getApplicationContext();

		TextView tvDescription = ((TextView) findViewById(R.id.txtDescription));
		tvDescription.setText(getString(R.string.txt_description_cnss));
		((TextView) findViewById(R.id.txtDescriptionAr))
				.setText(getString(R.string.txt_description_cnss_ar));

		// Same view as the one set just above; its text is replaced below by the formatted Arabic
		// string drawn in the Arabic typeface.
		final TextView tvDescriptionAr = ((TextView) findViewById(R.id.txtDescriptionAr));

		tvDescriptionAr.setTypeface(FontUtils.getArabicTypeface(this));

		tvDescriptionAr.setText(FontUtils.formatArabicText(getResources().getString(
				R.string.txt_description_cnss_ar)));

		if (checkPlayServices()) {
			gcmClient = GoogleCloudMessaging.getInstance(this);
			SharedPreferences prefs = getPrefs();
			String registrationId = prefs.getString("registration_id", "");
			// The stored id is dropped if it is empty or was saved under another version code.
			// Integer.MIN_VALUE as the default makes a missing version count as a mismatch.
			if (registrationId.equals("")) {
				Log.i("NXM", "Registration not found.");
				registrationId = "";
			} else if (prefs.getInt("appVersion", Integer.MIN_VALUE) != getVersionCode(appContext)) {
				// a new app version needs a new registration
				Log.i("NXM", "App version changed.");
				registrationId = "";
			}
			regId = registrationId;
			// Saved to AppUtils even when empty; a background RegisterTask is started only in that
			// empty case.
			AppUtils.setRegistrationId(appContext, regId);
			if (regId.equals("")) {
				new RegisterTask(this).execute(null, null, null);
			}
		} else {
			Log.i("NXM", "No valid Google Play Services APK found.");
		}

		// The Handler posts to the main thread, so this runs only after onCreate has returned, by
		// which time objectId and objType below are already set.
		new Handler().postDelayed(new DelayedNavigation(this), 2000);

		tvDescription.setOnClickListener(new DescriptionClickListener(this));

		if (getIntent() != null && getIntent().getExtras() != null) {
			objectId = getIntent().getExtras().getString("obj_id");
			objType = getIntent().getExtras().getString("obj_type");
			Log.i("NXM", "AccueilActivity objId : " + objectId + " | objType : " + objType);
		}
	}

	/**
	 * Taken when a running instance receives a new intent, e.g. one sent with SINGLE_TOP. The new
	 * extras then replace the old ones before the pending navigation forwards them.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null && intent.getExtras() != null) {
			objectId = intent.getExtras().getString("obj_id");
			objType = intent.getExtras().getString("obj_type");
			Log.i("NXM", "AccueilActivity onNewIntent objId : " + objectId + " | objType : " + objType);
		}
	}
	
	/**
	 * Throws a RuntimeException instead of returning a fallback when the package lookup fails.
	 */
	static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Each id is added to the MenuActivity intent only when non-null; finish() removes this screen
	 * from the back stack.
	 */
	static void goToMenu(AccueilActivity activity) {
		// only navigate once
		if (activity.canNavigate) {
			activity.canNavigate = false;
			Intent intent = new Intent(activity.getApplicationContext(),
					MenuActivity.class);
			if (activity.objectId != null) {
				intent.putExtra("obj_id", activity.objectId);
			}
			if (activity.objType != null) {
				intent.putExtra("obj_type", activity.objType);
			}
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Writes the id together with the current version code and uses commit(), which writes
	 * synchronously. The next onCreate then finds both values and skips re-registration while the
	 * version is unchanged.
	 */
	static void storeRegistrationId(AccueilActivity activity, Context context,
			String registrationId) {
		SharedPreferences prefs = activity.getPrefs();
		int appVersion = getVersionCode(context);
		Log.i("NXM", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", registrationId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
		Log.d("NXM", "regid saved");
	}

	/**
	 * Private preferences file named after this class's simple name, read by onCreate and written
	 * by storeRegistrationId.
	 */
	final SharedPreferences getPrefs() {
		return getSharedPreferences(AccueilActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. A user-recoverable error shows the Play
	 * Services dialog with request code 9000, and any exception from showing it is only printed.
	 * Every other result is just logged, and false is returned.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				try {
					GooglePlayServicesUtil.getErrorDialog(resultCode, this,
							9000)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.i("NXM", "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	protected void onResume() {
		super.onResume();
		// The result is ignored here; the call only re-shows the error dialog if services are
		// still unavailable when the screen returns.
		checkPlayServices();
	}
}
