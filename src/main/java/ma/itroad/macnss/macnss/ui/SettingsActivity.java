/*
 * Settings screen where the user picks Arabic or French, records a notification on/off choice, and
 * goes back to the screen that opened it. The activityCode extra read in onCreate decides where
 * the toolbar arrow and the language buttons lead. With a code, MainUserActivity gets it back.
 * Without one, AccueilActivity opens. Choosing a language stores it under x-language, applies it
 * to the resources, restarts this screen through setLocale, then navigates away with
 * FLAG_ACTIVITY_CLEAR_TOP. While the screen lives, a local session-expiry broadcast clears the
 * stored auth value, stops the session service and opens AuthentificationActivity.
 */
package ma.itroad.macnss.macnss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.service.BroadCastSessionService;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Storage key for the chosen language; onCreate treats "ar" as Arabic and any other non-empty
     * value as French.
     */
    private final String LANGUAGE_PREF = "x-language";
    private Button close;
    private final String SETTINGS_CODE = "settings";
    private final String CODE_FRAGMENT = "activityCode";
    /**
     * Action of the session-expiry local broadcast, used both as the receiver's filter and as the
     * check inside onReceive.
     */
    final String TOKEN_SESSION = "ma.itroad.macnss.macnss.service.expire";
    /**
     * Storage key that the receiver sets to null when the session expires.
     */
    final String IS_AUTH = "is_auth";
    private UserLocalStorage storage;
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Code of the caller, from the activityCode extra; null when the intent carried none, which
     * sends every exit here to AccueilActivity.
     */
    private String mActivityCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a light status bar, which is drawn with dark icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        storage = new UserLocalStorage();


        // getStringExtra gives null when the caller set no activityCode.
        mActivityCode = getIntent().getStringExtra(CODE_FRAGMENT);

        // The receiver stays registered until a session-expiry broadcast arrives, when it
        // unregisters itself, or until this screen is destroyed.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TOKEN_SESSION);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);


        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // MainUserActivity gets the same code back, and a null code opens AccueilActivity instead;
        // finish removes this screen in both branches.
        mToolbar.setNavigationOnClickListener(view -> {
            if (mActivityCode != null) {
                Intent intent = new Intent(getApplicationContext(), MainUserActivity.class);
                intent.putExtra(CODE_FRAGMENT, mActivityCode);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), AccueilActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //Config Language Setting
        Button set_arabic = findViewById(R.id.arabic_button);
        Button set_french = findViewById(R.id.french_button);

        Button notification_enable = findViewById(R.id.btnEnvoyer);
        Button notification_cancel = findViewById(R.id.btnAnnuler);



        notification_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Firebase", "Subscribing to notification topic");
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.default_notification_topic_name))
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                String msg = getString(R.string.default_notification_topic_name);
                                if (!task.isSuccessful()) {
                                    msg = getString(R.string.default_notification_channel_id);
                                }
                                Log.d("Firebase", msg);
                                Toast.makeText(SettingsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });//fin notification
        // A null or empty stored language leaves both buttons enabled. "ar" disables the Arabic
        // button and any other value, such as "fr", disables French, so the current language can't
        // be picked again.
        String mStorageLanguage = getStorage(LANGUAGE_PREF);
        if (mStorageLanguage != null && !mStorageLanguage.isEmpty()) {
            if (mStorageLanguage.equals("ar")) {
                set_arabic.setEnabled(false);
                set_french.setEnabled(true);
            }else{
                set_french.setEnabled(false);
                set_arabic.setEnabled(true);
            }
        }
        set_arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The layout direction comes from the locale: "ar" gives right-to-left before
                // setLocale sets the locale itself.
                setStorage(LANGUAGE_PREF, "ar");
                Configuration configuration = getResources().getConfiguration();
                configuration.setLayoutDirection(new Locale("ar"));
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                // This starts a fresh SettingsActivity with the "settings" code and finishes this
                // one, before the navigation below runs. The navigation clears that fresh screen
                // from the back stack (FLAG_ACTIVITY_CLEAR_TOP) when it returns to the caller.
                setLocale("ar");
                if (mActivityCode != null) {
                    Intent intent = new Intent(getApplicationContext(), MainUserActivity.class);
                    intent.putExtra(CODE_FRAGMENT, mActivityCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), AccueilActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();
                }
            }
        });

        set_french.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same steps as the Arabic button, with "fr", which gives a left-to-right layout
                // direction.
                setStorage(LANGUAGE_PREF, "fr");
                Configuration configuration = getResources().getConfiguration();
                configuration.setLayoutDirection(new Locale("fr"));
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                setLocale("fr");
                if (mActivityCode != null) {

                    Intent intent = new Intent(getApplicationContext(), MainUserActivity.class);
                    intent.putExtra(CODE_FRAGMENT, mActivityCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {

                    Intent intent = new Intent(getApplicationContext(), AccueilActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    finish();
                }
            }
        });


        // The On and Off buttons only record the choice in local storage under
        // notification_activation.
        notification_enable.setOnClickListener(
                x -> {
                    setNotification("On");

                }
        );
        notification_cancel.setOnClickListener(
                x -> {
                    setNotification("Off");
                }
        );
    }

    /**
     * Applies the locale to this activity's resources, then restarts SettingsActivity with
     * activityCode set to "settings". The new instance therefore always has a non-null
     * mActivityCode.
     */
    public void setLocale(String localeId) {
        // Writes the locale into this activity's resource configuration and pushes it back with
        // updateConfiguration before the restart below.
        Locale locale = new Locale(localeId);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        Intent intent = new Intent(getApplicationContext(), SettingsActivity.class).putExtra(CODE_FRAGMENT, SETTINGS_CODE);
        startActivity(intent);

        // finish drops this instance so only the restarted one stays.
        finish();
    }


    /**
     * Each storage helper builds a fresh UserLocalStorage and passes the application context, not
     * this activity.
     */
    private void setStorage(String mKey, String mValue) {
        new UserLocalStorage().setStorage(getApplicationContext(), mKey, mValue);

    }
    private void setNotification(String mValue) {
        new UserLocalStorage().setStorage(getApplicationContext(), "notification_activation", mValue);

    }

    /**
     * Returns what UserLocalStorage holds for the key; onCreate treats null or empty as no saved
     * language.
     */
    public String getStorage(String mKey) {
        return new UserLocalStorage().getStorage(getApplicationContext(), mKey);
    }

    /**
     * Logs the user out on session expiry. The action is checked again so only TOKEN_SESSION
     * triggers it.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TOKEN_SESSION)) {
                // Clears the stored IS_AUTH value before the login screen opens.
                storage.setStorage(getApplicationContext(), IS_AUTH, null);
                // Unregistering at once means a repeated broadcast can't open the login screen a
                // second time.
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
                // Stops BroadCastSessionService, then opens AuthentificationActivity and closes
                // this screen.
                stopService(new Intent(getApplicationContext(), BroadCastSessionService.class));
                Intent intent1 = new Intent(SettingsActivity.this, AuthentificationActivity.class);
                startActivity(intent1);
                finish();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the screen closes without an expiry broadcast, so the receiver
        // doesn't outlive the activity.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
