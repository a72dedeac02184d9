/*
 * Lets the user pick French or Arabic when no language is stored yet. Each button saves its
 * language code under the x-language key, and setLocale then updates the resource configuration
 * and replaces this screen with AccueilActivity. ApplicationActivity and AccueilActivity read the
 * saved value later.
 */
package ma.itroad.macnss.macnss.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class MainActivity extends AppCompatActivity {

    Locale myLocale;
    final String LANGUAGE_PREF = "x-language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Button arabic_button = findViewById(R.id.arabic_button);

        Button french_button = findViewById(R.id.french_button);
        french_button.setOnClickListener((view) -> {

            // Saved before setLocale, because setLocale finishes this activity and the choice has
            // to persist for the next launch.
            setStorage(LANGUAGE_PREF, "fr");
            setLocale("fr");
        });
        arabic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setStorage(LANGUAGE_PREF, "ar");

            // The Arabic path sets the layout direction here as well; setLocale sets it for both.
            Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(new Locale("ar"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

            setLocale("ar");
          }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setStorage(String name, String value) {
        new UserLocalStorage().setStorage(getApplicationContext(), name, value);
    }

    /**
     * Sets the locale and its layout direction, so "ar" gives right-to-left layouts, then opens
     * AccueilActivity and finishes this screen so Back does not return to the picker.
     */
    public void setLocale(String localeId) {
        myLocale = new Locale(localeId);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        conf.setLayoutDirection(myLocale);
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(
                getApplicationContext(),
                AccueilActivity.class
        );
        startActivity(refresh);
        finish();
    }

}
