/*
 * Drives the insured user's space: it loads the profile and offers tiles to the other screens and
 * a logout. In onCreateView it reads the auth value and username from UserLocalStorage and asks
 * RegisterViewModel to fetch the details. On a Result.Success it fills the four profile fields and
 * stores numeroIndividu. Each tile navigates through one DashboardFragmentDirections action.
 * Logout stops BroadCastSessionService, clears the auth key and replaces the activity with
 * AccueilActivity.
 */
package ma.itroad.macnss.macnss.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssureResponse;
import ma.itroad.macnss.macnss.model.Matricule;
import ma.itroad.macnss.macnss.service.BroadCastSessionService;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.AccueilActivity;
import ma.itroad.macnss.macnss.ui.authentification.register.RegisterViewModel;
import ma.itroad.macnss.macnss.ui.authentification.register.RegisterViewModelFactory;

public class DashboardFragment extends Fragment {

    private RegisterViewModel dashboardViewModel;
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Storage key for the auth value; it is read and passed to fetchUserDetail, and written as
     * null on logout.
     */
    final String IS_AUTH = "is_auth";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built through RegisterViewModelFactory and scoped to this fragment. It is created once
        // per fragment instance, while the view and the fetch below may run several times.
        dashboardViewModel = ViewModelProviders.of(this, new RegisterViewModelFactory())
                .get(RegisterViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Unlike the contact screen, this screen also shows the notification action; search stays
        // hidden.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_espace_assure, container, false);

        TextView fullNameTextView = root.findViewById(R.id.user_name);
        TextView user_email = root.findViewById(R.id.user_email);
        TextView user_phone_value = root.findViewById(R.id.user_phone_value);
        TextView user_address_value = root.findViewById(R.id.user_address_value);

        UserLocalStorage localStorageService = new UserLocalStorage();
        // Both values come from local storage as strings; the username is the matricule sent with
        // the detail request.
        String isAuth = localStorageService.getStorage(getContext(), IS_AUTH);
        String matricule = new UserLocalStorage().getStorage(getContext(), "username");
        // The fetch runs on every view creation, before the observer is attached. LiveData keeps
        // its latest value, so a result that arrives first is still delivered.
        dashboardViewModel.fetchUserDetail(new Matricule(matricule), isAuth);
        // Only Result.Success is handled; any other result leaves the fields with their layout
        // defaults. The cast assumes the success payload is an AssureResponse.
        dashboardViewModel.getAssureDetail().observe(getViewLifecycleOwner(), assureResponseResult -> {
            if (assureResponseResult instanceof Result.Success) {
                AssureResponse assureResponse = ((Result.Success<AssureResponse>) assureResponseResult).getData();
                user_phone_value.setText(assureResponse.getTelephone());
                user_address_value.setText(assureResponse.getAdressePostalComplete());
                user_email.setText(assureResponse.getEmail());
                fullNameTextView.setText(assureResponse.getNomPrenom());
                // numeroIndividu is written to local storage on every successful load, replacing
                // the previous value.
                localStorageService.setStorage(getContext(), "numeroIndividu", assureResponse.getNumeroIndividu());
            }
        });

        // Each tile builds an argument-free action and navigates with the NavController found from
        // the clicked view. The action must start from this fragment's destination in the
        // navigation graph, or navigate rejects it.
        root.findViewById(R.id.menu_user_carriere).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToUserCarriereFragment();
            Navigation.findNavController(v).navigate(action);
        });

        root.findViewById(R.id.menu_user_prestations).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToFragmentPrestation();
            Navigation.findNavController(v).navigate(action);
        });

        root.findViewById(R.id.menu_user_rights).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToUserRightFragment();
            Navigation.findNavController(v).navigate(action);
        });

        root.findViewById(R.id.menu_user_demands).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToFollowRequestFragment();
            Navigation.findNavController(v).navigate(action);
        });

        root.findViewById(R.id.menu_user_files).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToAttestationRequestFragment();
            Navigation.findNavController(v).navigate(action);
        });

        root.findViewById(R.id.menu_user_download).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToDocumentFragment();
            Navigation.findNavController(v).navigate(action);
        });

        root.findViewById(R.id.menu_user_simulations).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToUserSimulationFragment();
            Navigation.findNavController(v).navigate(action);
        });
        root.findViewById(R.id.menu_user_account).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToUserAccountFragment();
            Navigation.findNavController(v).navigate(action);
        });
        root.findViewById(R.id.menu_user_family).setOnClickListener(v -> {
            NavDirections action = DashboardFragmentDirections.actionNavSpaceToUserFamilyFragment();
            Navigation.findNavController(v).navigate(action);
        });
        root.findViewById(R.id.menu_user_logout).setOnClickListener(v -> {
            // The session service is stopped and the auth key set to null before AccueilActivity
            // starts. finish then removes this activity, so Back does not lead back to this
            // screen.
            getActivity().stopService(new Intent(getContext(), BroadCastSessionService.class));
            localStorageService.setStorage(root.getContext(), IS_AUTH, null);
            startActivity(new Intent(root.getContext(), AccueilActivity.class));
            getActivity().finish();
        });
        return root;
    }

    /**
     * Only delegates to the superclass; no context is kept.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
