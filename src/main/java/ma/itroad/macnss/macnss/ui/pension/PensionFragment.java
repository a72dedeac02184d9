/*
 * Shows one year's pensions and payments for the account in local storage, fetched through
 * PensionViewModel, with buttons to move through a window of years that ends at the last year
 * looked up. onCreate reads that year from the application object. onCreateView reads the account
 * values, sets the year bounds and wires the buttons, and each button builds a PensionSearchItem
 * and calls searchItems. searchItems puts the screen in a loading state, asks the view model for a
 * new LiveData, observes it and shows the lists, empty messages or an error. It stores the
 * searched year on success and the calendar year on failure. Tapping a card passes its details to
 * openDetail, which shows them in a dialog.
 */
package ma.itroad.macnss.macnss.ui.pension;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.CardIdemAdapter;
import ma.itroad.macnss.macnss.adapter.PaiementObjectAdapter;
import ma.itroad.macnss.macnss.adapter.PensionObjectAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.PaiementObject;
import ma.itroad.macnss.macnss.model.PensionObject;
import ma.itroad.macnss.macnss.model.PensionPaiementResponse;
import ma.itroad.macnss.macnss.model.PensionSearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;

public class PensionFragment extends Fragment {
    private PensionViewModel mViewModelPension;

    private ViewGroup viewGroup;

    /*zone Pension*/
    private ArrayList<PensionObject> mPensions = new ArrayList<>();
    /**
     * Both lists are given to the adapters when the adapters are made, and are then cleared and
     * refilled in place on each search, never replaced.
     */
    private ArrayList<PaiementObject> mPaiements = new ArrayList<>();
    private RecyclerView mRecycleView, mPaiementRecycleView;
    private LinearLayout c_pension, c_paiement;
    private ConstraintLayout networkLayout;
    private PensionObjectAdapter mAdapter;
    private PaiementObjectAdapter mPaiementAdapter;
    private HorizontalScrollView horizontalPension, horizontalPaiement;
    private ProgressBar loader;
    private TextView emptyPension, emptyPayment, networkStatus;
    private ImageView networkError;
    /**
     * The last searched year as a string, read from the application object in onCreate;
     * onCreateView parses it with Integer.parseInt, so it must hold a whole number.
     */
    private String year;
    private CardItemClickListener mListener;
    MacnssApplication mApp;


    /**
     * These defaults are overwritten in onCreateView: with a stored year of 2020, minimumYear
     * becomes 2020 - YEAR_INTERVAL = 2015, and maximumYear and currentYear become 2020, giving a
     * six-year window.
     */
    private int minimumYear = 2015;
    private int maximumYear = 2020;
    /**
     * The year shown and searched; it is changed by the four navigation buttons and by the search
     * field.
     */
    private int currentYear;
    private int YEAR_INTERVAL = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The factory is needed because PensionViewModel takes a repository in its constructor;
        // scoping it to this fragment keeps the same view model, and its last LiveData, while the
        // fragment lives.
        mViewModelPension = ViewModelProviders.of(this, new PensionViewModelFactory()).get(PensionViewModel.class);
        mApp = MacnssApplication.getInstance();
        year = mApp.getLastYearPension();
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notification stay visible and search is hidden on this screen; the three
        // items must exist in the host's menu, or findItem returns null.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_user_pension, container, false);

        final EditText search = root.findViewById(R.id.search);
        final TextView actualYear = root.findViewById(R.id.year);
        emptyPension = root.findViewById(R.id.tvEmptyPension);
        emptyPayment = root.findViewById(R.id.tvEmptyPaiement);
        ImageButton startBtn = root.findViewById(R.id.start);
        ImageButton endBtn = root.findViewById(R.id.end);
        ImageButton searchBtn = root.findViewById(R.id.searchAction);
        ImageButton nextBtn = root.findViewById(R.id.next);
        ImageButton prevBtn = root.findViewById(R.id.prev);
        horizontalPaiement = root.findViewById(R.id.zone_paiement);
        horizontalPension = root.findViewById(R.id.zone_pension);
        viewGroup = root.findViewById(android.R.id.content);
        mRecycleView = root.findViewById(R.id.mRecycleView);
        loader = root.findViewById(R.id.network_loader);
        mPaiementRecycleView = root.findViewById(R.id.mRecycleViewPaiement);
        c_paiement = root.findViewById(R.id.c_paiement);
        c_pension = root.findViewById(R.id.c_pension);
        networkLayout = root.findViewById(R.id.network_layout);
        networkError = root.findViewById(R.id.network_error);
        networkStatus = root.findViewById(R.id.network_status);
        // Shared by both adapters: a tapped card passes its ContentDetails list here to open the
        // detail dialog.
        mListener = list -> {
            openDetail(list);
        };

        UserLocalStorage localStorage = new UserLocalStorage();
        // The auth flag and identifiers read here are captured by the button lambdas below and
        // sent with every search.
        String is_auth = localStorage.getStorage(getContext(), "is_auth");
        String numero_individu = localStorage.getStorage(getContext(), "numeroIndividu");
        String immatriculation = localStorage.getStorage(getContext(), "username");
        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(year);
        currentYear = Integer.parseInt(year);

        // Start and End jump straight to the ends of the window and fetch that year.
        startBtn.setOnClickListener(v -> {
            actualYear.setText(String.valueOf(minimumYear));
            currentYear = minimumYear;
            search.setText(String.valueOf(currentYear));
            PensionSearchItem pensionSearchItem = new PensionSearchItem(String.valueOf(currentYear), immatriculation, numero_individu);
            searchItems(pensionSearchItem, is_auth);
        });

        endBtn.setOnClickListener(v -> {
            actualYear.setText(String.valueOf(maximumYear));
            search.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;
            PensionSearchItem pensionSearchItem = new PensionSearchItem(String.valueOf(currentYear), immatriculation, numero_individu);
            searchItems(pensionSearchItem, is_auth);
        });


        // Next stops at maximumYear: at 2020 with a maximum of 2020, the year stays 2020 and the
        // same year is fetched again.
        nextBtn.setOnClickListener(v -> {

            if (currentYear < maximumYear) {

                currentYear = currentYear + 1;
            } else {

                currentYear = maximumYear;
            }
            actualYear.setText(String.valueOf(currentYear));
            search.setText(String.valueOf(currentYear));
            PensionSearchItem pensionSearchItem = new PensionSearchItem(String.valueOf(currentYear), immatriculation, numero_individu);
            searchItems(pensionSearchItem, is_auth);


        });


        // Prev mirrors Next at the lower end; a typed year below the window, say 2010 with minimum
        // 2015, is not greater than the minimum, so Prev jumps to 2015.
        prevBtn.setOnClickListener(v -> {
            if (currentYear > minimumYear) {
                currentYear = currentYear - 1;
            } else {
                currentYear = minimumYear;
            }
            actualYear.setText(String.valueOf(currentYear));
            search.setText(String.valueOf(currentYear));
            PensionSearchItem pensionSearchItem = new PensionSearchItem(String.valueOf(currentYear), immatriculation, numero_individu);
            searchItems(pensionSearchItem, is_auth);


        });


        actualYear.setText(year);
        search.setText(year);
        // The search button reuses this item and only changes its year, so the identifiers stay
        // the ones read when the view was made.
        PensionSearchItem pensionSearchItem = new PensionSearchItem(year, immatriculation, numero_individu);
        searchItems(pensionSearchItem, is_auth);


        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());

        // Typed years are not checked against the window, and currentYear and the label change
        // even when no request follows.
        searchBtn.setOnClickListener(v -> {
            try {
                currentYear = Integer.parseInt(search.getText().toString());
            } catch (NumberFormatException e) {
                // ignore input that is not a year
                return;
            }
            actualYear.setText(String.valueOf(currentYear));
            // The text must have at least four characters, so typing 123 shows 123 in the label
            // but sends no request.
            if (search.getText().toString().trim().length() > 3) {

                pensionSearchItem.setAnnee(String.valueOf(currentYear));
                actualYear.setText(String.valueOf(currentYear));
                searchItems(pensionSearchItem, is_auth);
            }

        });



        return root;
    }

    /**
     * Starts a fetch for the given year and observes its answer, filling the shared lists from it;
     * the adapters are attached on the first call for each view and only notified after that.
     */
    private void searchItems(PensionSearchItem pensionSearchItem, String is_auth) {


        // Both sections are hidden and the network layout shows the loading text until an answer
        // arrives.
        loader.setVisibility(View.VISIBLE);
        c_pension.setVisibility(View.GONE);
        c_paiement.setVisibility(View.GONE);
        horizontalPension.setVisibility(View.GONE);
        horizontalPaiement.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
        networkStatus.setText(R.string.load);
        networkError.setVisibility(View.GONE);

        // Clearing before the fetch means the notify calls at the end of this method show empty
        // lists while loading.
        mPaiements.clear();
        mPensions.clear();
        // The previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModelPension.getPensions() != null) mViewModelPension.getPensions().removeObservers(getViewLifecycleOwner());
        // fetchPensions swaps in a new LiveData, so the observe call must come after it; observing
        // first would attach to the previous request.
        mViewModelPension.fetchPensions(pensionSearchItem, is_auth);
        // Bound to the view's lifecycle, so the observer stops when the view is destroyed.
        mViewModelPension.getPensions().observe(getViewLifecycleOwner(), response -> {
            if (response instanceof Result.Success) {
                networkLayout.setVisibility(View.GONE);
                networkError.setVisibility(View.GONE);
                PensionPaiementResponse pensionPaiementResponse = (PensionPaiementResponse) ((Result.Success) response).getData();
                if (pensionPaiementResponse != null) {
                    // Clearing again means each delivered answer replaces the lists rather than
                    // adding to them.
                    mPaiements.clear();
                    mPensions.clear();

                    List<PensionObject> mPension = pensionPaiementResponse.getPensions();
                    List<PaiementObject> mPaiement = pensionPaiementResponse.getPaiements();
                    // Only a successful answer with data stores its year as the last year, which
                    // onCreate reads the next time the screen is created.
                    mApp.setLastYearPension(pensionSearchItem.getAnnee());
                    // Each section is handled on its own, so a year can show payments while the
                    // pension section shows its empty message.
                    if (mPaiement.size() > 0) {

                        emptyPayment.setVisibility(View.GONE);
                        mPaiements.addAll(mPaiement);
                        mPaiementAdapter.notifyDataSetChanged();
                        mPaiementRecycleView.setVisibility(View.VISIBLE);
                        c_paiement.setVisibility(View.VISIBLE);
                        horizontalPaiement.setVisibility(View.VISIBLE);
                    } else {
                        horizontalPaiement.setVisibility(View.GONE);
                        emptyPayment.setVisibility(View.VISIBLE);
                        // The message uses the currentYear field as it stands when the answer
                        // arrives.
                        emptyPayment.setText(getString(R.string.empty_payments) + " " + currentYear);
                        mPaiementRecycleView.setVisibility(View.GONE);
                        c_paiement.setVisibility(View.GONE);
                    }


                    if (mPension.size() > 0) {
                        emptyPension.setVisibility(View.GONE);
                        c_pension.setVisibility(View.VISIBLE);
                        horizontalPension.setVisibility(View.VISIBLE);
                        mRecycleView.setVisibility(View.VISIBLE);
                        mPensions.addAll(mPension);
                        mAdapter.notifyDataSetChanged();
                    } else {


                        emptyPension.setVisibility(View.VISIBLE);
                        emptyPension.setText(getString(R.string.empty_pension) + " " + currentYear);
                        c_pension.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.GONE);
                        horizontalPension.setVisibility(View.GONE);

                    }

                } else {
                    // A success that carries no data shows both empty messages and hides both
                    // lists.
                    emptyPension.setVisibility(View.VISIBLE);
                    emptyPension.setText(getString(R.string.empty_pension) + " " + currentYear);
                    c_pension.setVisibility(View.GONE);

                    c_paiement.setVisibility(View.GONE);
                    emptyPayment.setVisibility(View.VISIBLE);
                    emptyPayment.setText(getString(R.string.empty_payments) + " " + currentYear);
                    mRecycleView.setVisibility(View.GONE);

                    mPaiementRecycleView.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.GONE);
                }


            } else {
                // fall back to the current year on failure
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                // Formatting the current date with the yyyy pattern gives the four-digit year,
                // which is stored so the next visit starts from it.
                String dateString = formatter.format(new Date());
                mApp.setLastYearPension(dateString);
                // A null result shows the general error text, and any other non-success result
                // shows the unknown-error text; the network layout stays visible from the loading
                // state to carry the message.
                if (response == null) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkStatus.setText(getString(R.string.erreur));
                } else {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkStatus.setText(getString(R.string.erreur_inconnu));
                }

            }
        });

        // The adapters are created once around mPensions and mPaiements, and given to each new
        // view's lists on its first call. Later calls only notify them, because the lists are
        // changed in place.
        if (mRecycleView.getAdapter() == null) {


            if (mAdapter == null) mAdapter = new PensionObjectAdapter(getContext(), mPensions, mListener);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);

        } else {

            // The lists were just cleared, so this blanks the old rows until the answer refills
            // them.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }


        if (mPaiementRecycleView.getAdapter() == null) {


            if (mPaiementAdapter == null) mPaiementAdapter = new PaiementObjectAdapter(getContext(), mPaiements, mListener);
            mPaiementRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mPaiementRecycleView.setAdapter(mPaiementAdapter);
            mPaiementRecycleView.setItemAnimator(new DefaultItemAnimator());
            mPaiementRecycleView.setNestedScrollingEnabled(true);

        } else {

            mPaiementAdapter.notifyDataSetChanged();
            mPaiementRecycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a tapped card's details in a dialog built from fragment_content_details, with its own
     * adapter over a copy of the given list.
     */
    private void openDetail(List<ContentDetails> detailsList) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_content_details, viewGroup, true);

        mBuilder.setView(mView);
        // Not cancelable, so the back button and taps outside do not close it; only btnClose
        // dismisses it.
        mBuilder.setCancelable(false);


        ImageView btnClose = mView.findViewById(R.id.moreBtn);
        RecyclerView detailsRecyclerView = mView.findViewById(R.id.mRecycleview);

        ArrayList<ContentDetails> detailsArrayList = new ArrayList<>();
        detailsArrayList.addAll(detailsList);
        CardIdemAdapter detailsAdapter = new CardIdemAdapter(getContext(), detailsArrayList);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsRecyclerView.setAdapter(detailsAdapter);
        detailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        detailsRecyclerView.setNestedScrollingEnabled(true);
        detailsAdapter.notifyDataSetChanged();


        // The dialog is created before the close listener is set because the listener needs it in
        // order to dismiss it.
        final AlertDialog alertDialog = mBuilder.create();

        btnClose.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();

    }


}
