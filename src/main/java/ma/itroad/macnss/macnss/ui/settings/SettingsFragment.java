/*
 * Lets the user switch the app language between Arabic and French and turn notifications on or
 * off, keeping each choice in UserLocalStorage. onCreateView reads the saved language, disables
 * the button of the language already active and wires the buttons. A language click saves the
 * code, updates the resource configuration and, through setLocale, restarts MainUserActivity with
 * an extra naming the settings screen. The notification buttons only write a stored value.
 */
package ma.itroad.macnss.macnss.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.home.HomeViewModel;

public class SettingsFragment extends Fragment{

    private HomeViewModel homeViewModel;
    /**
     * Storage key under which the chosen language code, "ar" or "fr", is saved.
     */
    private final String LANGUAGE_PREF = "x-language";
    /**
     * Sent under CODE_FRAGMENT as an extra when setLocale restarts MainUserActivity.
     */
    private final String SETTINGS_CODE = "settings";
    private final String CODE_FRAGMENT = "activityCode";

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_user_settings, container, false);
        root.findViewById(R.id.toolbar_menu).setOnClickListener(view -> {
            getActivity().onBackPressed();
        });

        Button arabicButton = root.findViewById(R.id.arabic_button);
        Button frenchButton = root.findViewById(R.id.french_button);
        Button btnEnvoyer = root.findViewById(R.id.btnEnvoyer);
        Button btnAnnuler = root.findViewById(R.id.btnAnnuler);
        String localeMode = getStorage(LANGUAGE_PREF);
        // With no stored language both buttons keep their layout state. A stored "ar" disables the
        // Arabic button, and any other stored value, such as "fr", disables the French one, so the
        // active language can't be picked again.
        if (!localeMode.isEmpty()) {
            if (localeMode.equals("ar")) {
                arabicButton.setEnabled(false);
                frenchButton.setEnabled(true);
            } else {
                arabicButton.setEnabled(true);
                frenchButton.setEnabled(false);
            }
        }
        arabicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved before setLocale restarts the activity, so it is stored by
                // the time the new activity starts. Setting the layout direction from the locale
                // makes Arabic lay out right-to-left and French left-to-right.
                setStorage(LANGUAGE_PREF, "ar");
                Configuration configuration = getResources().getConfiguration();
                configuration.setLayoutDirection(new Locale("ar"));
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                setLocale("ar");
            }
        });
        frenchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStorage(LANGUAGE_PREF, "fr");
                Configuration configuration = getResources().getConfiguration();
                configuration.setLayoutDirection(new Locale("fr"));
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                setLocale("fr");
            }
        });

        // Both notification buttons only write "On" or "Off" under the "notification_activation"
        // key; nothing in this fragment reads that key back.
        btnEnvoyer.setOnClickListener(view -> {
            setNotification("On");
        });

        btnAnnuler.setOnClickListener(view -> {
            setNotification("Off");
        });
        return root;
    }

    /**
     * Applies the locale to the resources, then starts a fresh MainUserActivity carrying the
     * settings code and finishes the current one, so its screens are built again under the new
     * locale. It needs an attached activity, because the result of getActivity() is used without a
     * null check.
     */
    public void setLocale(String locale) {
        Locale myLocale = new Locale(locale);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = myLocale;
        resources.updateConfiguration(conf, dm);
        startActivity(new Intent(getContext(), MainUserActivity.class).putExtra(CODE_FRAGMENT, SETTINGS_CODE));
        getActivity().finish();
    }

    private void setStorage(String name, String value) {
        new UserLocalStorage().setStorage(getContext(), name, value);
    }

    private void setNotification(String value) {
        new UserLocalStorage().setStorage(getContext(), "notification_activation", value);
    }

    /**
     * Returns whatever UserLocalStorage holds for the key; onCreateView calls isEmpty on the
     * result, so an unset key has to come back non-null.
     */
    public String getStorage(String name) {
        return new UserLocalStorage().getStorage(getContext(), name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each time this fragment is attached, the host window is set to lay out behind the status
        // bar (LAYOUT_FULLSCREEN) while its insets stay stable (LAYOUT_STABLE).
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
