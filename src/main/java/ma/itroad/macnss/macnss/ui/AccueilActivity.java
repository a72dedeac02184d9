/*
 * Shows the home menu, opens MainUserActivity with a section code for each menu button, and opens
 * settings so a language change can be applied when the user returns. checkUpdates, run from
 * onCreate, creates the AppUpdateManager that onResume reuses, so onCreate must run first. An
 * immediate Play update is started when one is available, started again whenever its result is not
 * RESULT_OK, and resumed in onResume if it is already in progress. A language change rewrites the
 * resource configuration and relaunches a fresh AccueilActivity.
 */
package ma.itroad.macnss.macnss.ui;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class AccueilActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    final String LANGUAGE_PREF = "x-language";

    /**
     * Section codes sent to MainUserActivity under CODE_FRAGMENT and logged as both the analytics
     * item id and item name.
     */
    final String FAQ_CODE = "faq";
    final String NEWS_CODE = "new";
    final String AGENCY_CODE = "agency";
    final String SUPPORT_CODE = "support";
    final String SETTINGS_CODE = "settings";
    final String CONTACT_CODE = "contact";
    final String GUIDE_CODE = "guide";
    final String USER_CODE = "user";


    final String CODE_FRAGMENT = "activityCode";

    /**
     * Request code for settings; onActivityResult reacts only to UPDATES_REQUEST_CODE, so a
     * language change made there is picked up by setUpLocale in onResume.
     */
    int CHANGE_X_LANGUAGE = 1;

    /**
     * mLanguage is the language read on the latest resume and mLocale is its snapshot taken when
     * settings opens; starting mLocale empty keeps setUpLocale from relaunching on the first
     * resume.
     */
    String mLanguage = "";
    String mLocale = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accueil);

        findViewById(R.id.settings_menu).setOnClickListener(view -> {
            startSettingsActivity();
        });

        setUpListeners();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        try {
            checkUpdates();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Set by checkUpdates and reused by onResume; it stays null until onCreate has called
     * checkUpdates.
     */
    private AppUpdateManager appUpdateManager = null;
    private AppUpdateInfo appUpdateInfo = null;
    private static final int UPDATES_REQUEST_CODE = 789;

    /**
     * Fetches update info asynchronously and starts the immediate flow only when an update is
     * available, its priority reaches HIGH_PRIORITY_UPDATE and the immediate type is allowed; the
     * flow's result comes back to onActivityResult. Each call replaces appUpdateManager with a new
     * instance.
     */
    private void checkUpdates() throws IntentSender.SendIntentException {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // Returns a task that yields the update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // Checks the update priority.
                    && appUpdateInfo.updatePriority() >= HIGH_PRIORITY_UPDATE
                    // Checks whether an immediate update is allowed.
                    && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // Pass the info that is returned by 'getAppUpdateInfo()'.
                            appUpdateInfo,
                            // An immediate flow is started (user is forced to update).
                            IMMEDIATE,
                            // The current activity, the activity making the update request.
                            this,
                            // A request code to identify the result Intent in onActivityResult() method.
                            UPDATES_REQUEST_CODE
                    );
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, such as the user cancelling, runs checkUpdates again,
        // so the flow is offered again for as long as the update remains available.
        if (requestCode == UPDATES_REQUEST_CODE) {
            Log.d("Marlow:::", "in activity result user " + resultCode);
            if (resultCode != RESULT_OK){
                try {
                    checkUpdates();
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startUserActivity(String activityCode) {

        // Log the selection and open the section matching activityCode
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, activityCode);
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, activityCode);
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);

        Intent userActivity = new Intent(getApplicationContext(), MainUserActivity.class);
        userActivity.putExtra(CODE_FRAGMENT, activityCode);
        startActivity(userActivity);
    }

    private void startSettingsActivity() {

        Intent settingsActivity = new Intent(getApplicationContext(), SettingsActivity.class);

        // Snapshot that setUpLocale compares against on return; if storage returned null on the
        // last resume, mLocale becomes null here, and any language stored in settings is then
        // applied.
        mLocale = mLanguage;

        startActivityForResult(settingsActivity, CHANGE_X_LANGUAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // setLocale may start a new AccueilActivity and finish this one; the update check below
        // still runs on this instance either way.
        setUpLocale();

        // Reopens an immediate update flow that is still in progress, for example when the user
        // comes back to the app during it.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            info,
                            IMMEDIATE,
                            this,
                            UPDATES_REQUEST_CODE
                    );
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void notifyUser() {
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.message),
                getApplicationContext().getString(R.string.updates),
                Snackbar.LENGTH_INDEFINITE
        );
        snackbar.setAction(getApplicationContext().getString(R.string.restart), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    checkUpdates();
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    private void setUpListeners() {
        // Menu buttons
        findViewById(R.id.menu_user_1).setOnClickListener(view -> {
            startUserActivity(USER_CODE);
        });

        findViewById(R.id.menu_user_4).setOnClickListener(view -> {
            startUserActivity(GUIDE_CODE);
        });

        findViewById(R.id.menu_user_2).setOnClickListener(view -> {
            startUserActivity(NEWS_CODE);
        });

        findViewById(R.id.menu_user_6).setOnClickListener(view -> {
            startUserActivity(AGENCY_CODE);
        });

        findViewById(R.id.menu_user_5).setOnClickListener(view -> {
            startUserActivity(FAQ_CODE);
        });

        findViewById(R.id.menu_user_3).setOnClickListener(view -> {
            startUserActivity(SUPPORT_CODE);
        });

        findViewById(R.id.menu_user_contact).setOnClickListener(view -> {
            startUserActivity(CONTACT_CODE);
        });
    }

    /**
     * Writes the layout direction and then the locale into the same Configuration, then replaces
     * this screen with a new AccueilActivity so its views inflate with the updated resources.
     */
    public void setLocale(String localeId) {

        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale(localeId));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        Locale myLocale = new Locale(localeId);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        configuration.locale = myLocale;
        res.updateConfiguration(configuration, dm);

        Intent refresh = new Intent(getApplicationContext(), AccueilActivity.class);
        startActivity(refresh);
        finish();
    }

    /**
     * Example: with mLanguage "fr", opening settings sets mLocale to "fr"; if the user then stores
     * "ar", the next resume reads "ar", finds it differs from "fr", sets mLocale to "ar" and calls
     * setLocale("ar"). The new instance starts with mLocale empty, so it does not relaunch again.
     */
    private void setUpLocale() {

        mLanguage = new UserLocalStorage().getStorage(
                getApplicationContext(),
                LANGUAGE_PREF
        );

        if (mLanguage != null && !mLanguage.isEmpty()) {

            // Only apply when the language differs from the one before opening settings (null when
            // none was stored then)
            if (mLocale == null || !mLocale.isEmpty() && !mLocale.equals(mLanguage)) {

                mLocale = mLanguage;
                setLocale(
                        mLocale
                );
            }
        }
    }

    /**
     * Minimum priority checkUpdates requires; Play reports priorities from 0 to 5, so with 0 every
     * available update passes this test.
     */
    private static final int HIGH_PRIORITY_UPDATE = 0;
}
