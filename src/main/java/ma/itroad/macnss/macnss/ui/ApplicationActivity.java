/*
 * Acts as a splash screen that waits one second and then routes the user by the stored language.
 * With none stored it opens MainActivity to choose one; otherwise it applies that language to the
 * resources, logs it as a JOIN_GROUP analytics event and opens AccueilActivity. The delayed task
 * is cancelled in onDestroy.
 */
package ma.itroad.macnss.macnss.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class ApplicationActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created while the activity is constructed on the main thread, so the delayed task runs there
     * and can start activities.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_application);


        mHandler.postDelayed(() -> {

            final String language_key = "x-language";

            String lang = getStorage(language_key);

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Only null counts as no choice; an empty stored string goes to the else branch and is
            // applied as a locale.
            if (lang == null) {

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {

                setLocale(lang);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, lang);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, lang);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.JOIN_GROUP, bundle);

                Intent intent = new Intent(this, AccueilActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user who leaves the splash before the delay is not sent on to the next screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    public String getStorage(String name) {
        return new UserLocalStorage().getStorage(getApplicationContext(), name);
    }

    /**
     * Updates locale and layout direction without restarting, because the next screen starts right
     * after and inflates with these resources.
     */
    private void setLocale(String localeId) {

        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale(localeId));
        configuration.setLocale(new Locale(localeId));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
