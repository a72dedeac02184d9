/*
 * Home screen menu. Each tile starts another activity, and most open MainUserActivity with a
 * section code string under the "activityCode" extra. The settings tile, and the user tile for a
 * signed-out user, finish the host activity after starting the next one.
 */
package ma.itroad.macnss.macnss.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.SettingsActivity;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;

    final String LANGUAGE_PREF  = "x-language";

    /**
     * Section codes sent to MainUserActivity; changing a value changes what that activity receives
     * in its extra.
     */
    private final String FAQ_CODE = "faq";
    private final String NEWS_CODE = "new";
    private final String AGENCY_CODE = "agency";
    private final String SUPPORT_CODE = "support";
    private final String SETTINGS_CODE = "settings";
    private final String CONTACT_CODE = "contact";
    private final String GUIDE_CODE = "guide";
    private final String USER_CODE = "user";
    private final String CODE_FRAGMENT = "activityCode";
    /**
     * Storage key checked before the user section opens; only a null lookup counts as signed out.
     */
    private final String IS_AUTH = "is_auth";


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Finishing the host means Back from settings does not return to this screen.
        view.findViewById(R.id.settings_menu).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), SettingsActivity.class));
            getActivity().finish();
        });
        view.findViewById(R.id.menu_user_1).setOnClickListener(v -> {
            UserLocalStorage storage = new UserLocalStorage();
            // A null value opens AuthentificationActivity and finishes the host, and the return
            // keeps the user section from opening as well.
            if (storage.getStorage(getContext(), IS_AUTH) == null){
                startActivity(new Intent(getContext(), AuthentificationActivity.class));
                getActivity().finish();
                return;
            }
            startUserActivity(USER_CODE);
        });
        view.findViewById(R.id.menu_user_4).setOnClickListener(v -> {
            startUserActivity(GUIDE_CODE);
        });
        view.findViewById(R.id.menu_user_2).setOnClickListener(v -> {
            startUserActivity(NEWS_CODE);
        });
        view.findViewById(R.id.menu_user_6).setOnClickListener(v -> {
            startUserActivity(AGENCY_CODE);
        });
        view.findViewById(R.id.menu_user_5).setOnClickListener(v -> {
            startUserActivity(FAQ_CODE);
        });
        view.findViewById(R.id.menu_user_3).setOnClickListener(v -> {
            startUserActivity(SUPPORT_CODE);
        });
        view.findViewById(R.id.menu_user_contact).setOnClickListener(v -> {
            startUserActivity(CONTACT_CODE);
        });

        return view;
    }

    /**
     * The host is not finished here, so Back from MainUserActivity returns to this menu.
     */
    private void startUserActivity(String CODE){
        Intent intent = new Intent(getContext(), MainUserActivity.class);
        intent.putExtra(CODE_FRAGMENT,CODE);
        startActivity(intent);

    }


}
