/*
 * Shows the user's pension simulation for the current year. onCreateView reads the stored
 * username, numeroIndividu and token, then asks the server whether the user already has a pension
 * or a simulation. Only a HAS_SIMULATION answer makes simulateData request the figures, which
 * appear only when enough days are declared. Both answers arrive through the LiveData of
 * SimulationViewModel, observed with the view lifecycle, and both observers update the same views
 * kept in fields.
 */
package ma.itroad.macnss.macnss.ui.simulation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.CheckPension;
import ma.itroad.macnss.macnss.model.PensionResponse;
import ma.itroad.macnss.macnss.model.SimulationSearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class UserSimulationFragment extends Fragment {

    private SimulationViewModel mViewModel;
    private TextView tv;
    private View networkLayout;
    private View containerTop;
    private LinearLayout containerSimulation;
    private ViewGroup viewGroup;
    private TextView simulation;
    private ImageView networkError;
    private ProgressBar loader;
    private TextView jourTv;
    private TextView salaireTv;
    private TextView tauxTv;
    private TextView bruteTv;
    private String year;
    private String token;
    private String numero;
    private String immatriculation;
    private LinearLayout containerSimulationContent;

    /**
     * Status strings the pension check can return once the surrounding quotes are stripped.
     */
    private String HAS_PENSION = "HAS_PENSION";
    private String NOT_HAVE_SIMULATION = "NOT_HAVE_SIMULATION";
    private String HAS_SIMULATION = "HAS_SIMULATION";
    /**
     * Declared days must be greater than this value for the simulation figures to appear.
     */
    private int SIMULATE_NUMBER_DAYS = 3240;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is needed because SimulationViewModel takes a repository in its constructor.
        mViewModel = ViewModelProviders.of(this,
                new SimulationViewModelFactory()).get(SimulationViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // While this fragment is shown, the activity menu offers settings and notifications and
        // hides search.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_simulation, container, false);
        viewGroup = root.findViewById(android.R.id.content);
        simulation = root.findViewById(R.id.t);
        networkLayout = root.findViewById(R.id.network_layout);
        networkError = root.findViewById(R.id.network_error);
        jourTv = root.findViewById(R.id.m1);
        salaireTv = root.findViewById(R.id.m2);
        tauxTv = root.findViewById(R.id.m3);
        bruteTv = root.findViewById(R.id.m4);

        root.findViewById(R.id.toolbar_menu).setOnClickListener(view -> {
            getActivity().onBackPressed();
        });
        loader = root.findViewById(R.id.network_loader);
        tv = root.findViewById(R.id.network_status);
        containerSimulation = root.findViewById(R.id.ctn);
        containerSimulationContent = root.findViewById(R.id.ctn1);
        containerTop = root.findViewById(R.id.container_top);

        // Locale.ENGLISH gives the year in Western digits whatever the app locale is; simulateData
        // parses it as the simulation year.
        year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        UserLocalStorage localStorage = new UserLocalStorage();
        numero = localStorage.getStorage(getContext(), "numeroIndividu");
        immatriculation = localStorage.getStorage(getContext(), "username");
        // The auth token is stored under "is_auth" and is sent with both requests.
        token = localStorage.getStorage(getContext(), "is_auth");

        CheckPension checkPension = new CheckPension();
        checkPension.setImmatriculation(immatriculation);
        checkPension.setNumeroIndividu(numero);
        checkPension.setRequestSource("MOBILE");
        // The whole flow starts here each time the view is created, and the loader stays visible
        // until the pension check answers.
        verifyUserHasPension(checkPension);

        return root;
    }

    /**
     * Starts the pension check, then observes the LiveData that this request just created, so the
     * request has to come before the getter. The observer is bound to the view lifecycle and stops
     * when the view is destroyed.
     */
    private void verifyUserHasPension(CheckPension checkPension) {
        mViewModel.checkUserHasPension(checkPension, token);
        mViewModel.checkUserHasPension().observe(getViewLifecycleOwner(), result -> {
            loader.setVisibility(View.GONE);
            if (result instanceof Result.Success) {
                 // The data is cast to String, so a successful check has to carry a String.
                 String msg = (String) ((Result.Success<?>) result).getData();
                 // The server returns the status wrapped in quotes
                 msg = msg.replaceAll("^\"|\"$", "");
                 // After stripping, a quoted "HAS_PENSION" becomes HAS_PENSION; only one quote is
                 // removed at each end. A message that matches none of the three statuses leaves
                 // the screen unchanged apart from the hidden loader.
                 if (msg.equals(HAS_PENSION)) {
                    networkLayout.setVisibility(View.GONE);
                    simulation.setTextColor(getResources().getColor(R.color.colorAccent));
                    simulation.setText(R.string.user_has_pension_error);
                    containerSimulationContent.setVisibility(View.GONE);
                }else if (msg.equals(NOT_HAVE_SIMULATION)) {
                    networkLayout.setVisibility(View.GONE);
                    simulation.setTextColor(getResources().getColor(R.color.colorAccent));
                    simulation.setText(R.string.user_has_not_simulation_error);
                     containerSimulationContent.setVisibility(View.GONE);
                }else if (msg.equals(HAS_SIMULATION)) {
                     // The top message area is hidden, and the loader stays hidden while the
                     // simulation is requested.
                     containerTop.setVisibility(View.GONE);
                     simulateData();
                 }
            } else {
                // Any result other than success shows the error icon with a generic unknown-error
                // text.
                networkError.setVisibility(View.VISIBLE);
                tv.setText(getString(R.string.erreur_inconnu));
            }
        });
    }

    /**
     * Requests the simulation for the stored identifiers and the current year, then observes the
     * answer on the view lifecycle.
     */
    private void simulateData() {

        SimulationSearchItem simulationSearchItem = new SimulationSearchItem(
                immatriculation,
                numero,
                Integer.parseInt(year)
        );

        mViewModel.getSimulations(simulationSearchItem, token);
        mViewModel.getSimulations().observe(getViewLifecycleOwner(),result -> {

            if (result instanceof Result.Success) {
                PensionResponse pensionResponse = ((Result.Success<PensionResponse>) result).getData();
                int nbrJours = pensionResponse.getNombreJourDeclare();
                // The comparison is strict: with 3240 declared days the figures stay hidden, with
                // 3241 they are shown.
                if(nbrJours > SIMULATE_NUMBER_DAYS) {
                    networkLayout.setVisibility(View.GONE);
                    containerSimulationContent.setVisibility(View.VISIBLE);
                    // Each figure is shown as its String.valueOf text, with no formatting.
                    jourTv.setText(String.valueOf(pensionResponse.getNombreJourDeclare()));
                    salaireTv.setText(String.valueOf(pensionResponse.getSalaireBase()));
                    tauxTv.setText(String.valueOf(pensionResponse.getTauxPension()));
                    bruteTv.setText(String.valueOf(pensionResponse.getMontantPension()));
                } else {
                    containerSimulationContent.setVisibility(View.GONE);
                }
            } else {
                // On failure the error image is set to the network-error drawable; the pension
                // check failure path leaves the image as it is.
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
                networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                tv.setText(getString(R.string.erreur));
            }
        });
    }
}
