/*
 * Shows the insured person's declared-days summary for the current calendar year. onCreate puts a
 * SalaryViewModel into this fragment's store through SalaryViewModelFactory. onCreateView then
 * reads the token, individual number and username from UserLocalStorage and builds a search for
 * the current year. It asks the view model for declared days and observes the result with the view
 * lifecycle. A success fills the period, month-count, day-total and affiliate text views; a null
 * or other result hides the loader and shows an error message.
 */
package ma.itroad.macnss.macnss.ui.salary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.RecapDaysResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class DaysHistoricFragment extends Fragment {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model's constructor takes a repository, so it must be created here with the
        // factory; the returned instance is dropped and looked up again in onCreateView.
        ViewModelProviders.of(this, new SalaryViewModelFactory()).get(SalaryViewModel.class);
        setHasOptionsMenu(true);

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notification actions stay shown while search is hidden, for as long as this
        // fragment prepares the menu.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);


    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // This call has no factory and only works because onCreate already placed the view model
        // in this fragment's store, so the same instance comes back.
        SalaryViewModel salaryViewModel =
                ViewModelProviders.of(this).get(SalaryViewModel.class);
        View view = inflater.inflate(R.layout.fragment_user_declared_days, container, false);


        final TextView tvPeriod = view.findViewById(R.id.tvPeriod);
        final TextView tvPeriod1 = view.findViewById(R.id.tvPeriod1);
        final TextView tvPeriod2 = view.findViewById(R.id.tvPeriod2);
        final TextView tvPeriod3 = view.findViewById(R.id.tvPeriod3);

        final TextView tvPeriod4 = view.findViewById(R.id.tvPeriod4);
        final TextView tvPeriod5 = view.findViewById(R.id.tvPeriod5);


        final View back = view.findViewById(R.id.toolbar_menu);


        back.setOnClickListener(v -> getActivity().onBackPressed());


        UserLocalStorage userLocalStorage = new UserLocalStorage();
        // The value stored under "is_auth" is passed to the fetch as the token.
        final String token = userLocalStorage.getStorage(getContext(), "is_auth");
        final String numeroIndividu = userLocalStorage.getStorage(getContext(), "numeroIndividu");
        final String immatriculation = userLocalStorage.getStorage(getContext(), "username");

        // Locale.ENGLISH keeps the year in plain digits whatever the device locale, e.g. "2023".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String annee = dateFormat.format(new Date());

        AssureSearchItem assureSearch = new AssureSearchItem(immatriculation, numeroIndividu, annee);
        // getDeclaredDays returns early once its LiveData exists, so a view recreated while the
        // fragment keeps its view model shows the first result again instead of refetching.
        salaryViewModel.getDeclaredDays(assureSearch, token);
        // Tying the observer to the view lifecycle detaches it when the view is destroyed, so no
        // update touches a dead view.
        salaryViewModel.getResult().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                view.findViewById(R.id.network_layout).setVisibility(View.GONE);


                // The cast assumes a successful answer always carries a RecapDaysResponse.
                RecapDaysResponse daysResponse = ((Result.Success<RecapDaysResponse>) result).getData();
                String premierePeriodeDeclare = daysResponse.getPremierePeriodeDeclare();
                String dernierePeriodeActive = daysResponse.getDernierePeriodeActive();
                String dernierePeriodeDeclare = daysResponse.getDernierePeriodeDeclare();

                // Each period is split on "/", e.g. "03/2021" gives m = 3 and y = "2021"; only the
                // raw string is displayed. A first part that is not a number throws
                // NumberFormatException, and a value with no slash throws on cc[1].
                if (premierePeriodeDeclare != null) {
                    String[] cc = premierePeriodeDeclare.split("/");
                    int m = Integer.parseInt(cc[0]);
                    String y = cc[1];

                    tvPeriod.setText(premierePeriodeDeclare);

                }

                if (dernierePeriodeDeclare != null) {
                    String[] cc = dernierePeriodeDeclare.split("/");
                    int m = Integer.parseInt(cc[0]);
                    String y = cc[1];

                    tvPeriod1.setText(dernierePeriodeDeclare);
                }

                if (dernierePeriodeActive != null) {
                    String[] cc = dernierePeriodeActive.split("/");
                    int m = Integer.parseInt(cc[0]);
                    String y = cc[1];

                    tvPeriod2.setText(dernierePeriodeActive);

                }

                // The month count, day total and last affiliate are set directly from the
                // response, with no null check.
                tvPeriod4.setText(daysResponse.getNombreMoisDeclare());
                tvPeriod5.setText(daysResponse.getNombreJourTotalDeclare());

                tvPeriod3.setText(daysResponse.getDernierAffilieDeclare());


            } else {

                // A null result shows the generic error text; any other non-success result shows
                // the unknown-error text. Both hide the loader and show the error icon.
                if (result == null) {

                    TextView textView = view.findViewById(R.id.network_status);
                    view.findViewById(R.id.network_loader).setVisibility(View.GONE);
                    view.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
                    textView.setText(getString(R.string.erreur));

                } else {

                    TextView textView = view.findViewById(R.id.network_status);
                    view.findViewById(R.id.network_loader).setVisibility(View.GONE);
                    view.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
                    textView.setText(getString(R.string.erreur_inconnu));
                }

            }

        });


        return view;
    }
}
