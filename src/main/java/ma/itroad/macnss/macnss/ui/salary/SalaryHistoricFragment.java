/*
 * Lists the insured person's salary records one year at a time, with first, previous, next and
 * last buttons and a typed-year search. onCreate reads the last viewed year and a cached flag from
 * the application. If the flag is unset, onCreateView first loads the declared-days recap to find
 * the year of the last declared period, then loads salaries for that year; otherwise it loads the
 * stored year directly. Every navigation path updates currentYear, both year views and the shared
 * search object, then calls searchItems. A non-empty success saves the requested year as the
 * application's last salary year, and a failure resets it to the current calendar year.
 */
package ma.itroad.macnss.macnss.ui.salary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import ma.itroad.macnss.macnss.adapter.SalaryAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.RecapDaysResponse;
import ma.itroad.macnss.macnss.model.SalaryResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class SalaryHistoricFragment extends Fragment {

    /**
     * Year to search after the recap lookup: it starts as the stored year and is replaced by the
     * year of the last declared period when one comes back.
     */
    private String mLastYear;
    private RecyclerView mRecycleView;
    /**
     * The adapter is built on this list object, and results are swapped in with clear and addAll,
     * so the adapter never needs a new list.
     */
    private ArrayList<SalaryResponse> mArrayList = new ArrayList<>();
    private SalaryAdapter mAdapter;
    private SalaryViewModel mViewModel;
    private View networkLayout;
    private String year;
    private TextView tv;
    private ImageView networkError;
    private EditText searchEditText;
    private TextView yearTextView;
    private ProgressBar loader;
    /**
     * Shared mutable search, changed by the text watcher and every button; searchItems sends a
     * copy, so later edits never reach a request already made.
     */
    private AssureSearchItem search;
    private MacnssApplication mApp;
    /**
     * True once a recap has produced a last declared period (mApp.setLastPeriod(true)); when true,
     * onCreateView skips the recap and searches the stored year.
     */
    private boolean isCached;


    /**
     * Year on display; Prev and Next keep it within minimumYear..maximumYear, while a typed year
     * is used as entered.
     */
    private int currentYear;
    private int minimumYear = 1900;
    /**
     * The initial value is replaced in onCreateView with the stored year.
     */
    private int  maximumYear = 2020;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(SalaryHistoricFragment.this, new SalaryViewModelFactory()).get(SalaryViewModel.class);
        search = new AssureSearchItem("", "", "");
        mApp  = MacnssApplication.getInstance();
        year = mApp.getLastSalary();
        // The stored last salary year must parse as an integer, or onCreate throws
        // NumberFormatException.
        currentYear = Integer.parseInt(year);


        isCached = mApp.getLastPeriod();

        setHasOptionsMenu(true);
    }




    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_salaries_historic, container, false);

        searchEditText = view.findViewById(R.id.search);
        yearTextView = view.findViewById(R.id.year);
        tv = view.findViewById(R.id.network_status);


        // network state
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);
        loader = view.findViewById(R.id.network_loader);

        final ImageButton searchAction = view.findViewById(R.id.searchAction);
        mRecycleView = view.findViewById(R.id.mRecycleView);

        final ImageButton mStart = view.findViewById(R.id.start);
        final ImageButton mPrev = view.findViewById(R.id.prev);
        final ImageButton mNext = view.findViewById(R.id.next);
        final ImageButton mEnd = view.findViewById(R.id.end);


        UserLocalStorage userLocalStorage = new UserLocalStorage();
        final String token = userLocalStorage.getStorage(getContext(), "is_auth");



        // RECYCLER VIEW CONFIGS
        mAdapter = new SalaryAdapter(getContext(), mArrayList);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);




        final String numeroIndividu = userLocalStorage.getStorage(getContext(), "numeroIndividu");
        final String immatriculation = userLocalStorage.getStorage(getContext(), "username");




        mLastYear = year;
        // End and Next stop at the year stored when the view was created; e.g. stored "2019" means
        // Next from 2019 stays at 2019. The recap lookup later changes currentYear but not this
        // bound.
        maximumYear = Integer.parseInt(year);
        yearTextView.setText(String.valueOf(year));

        searchEditText.setText(year);
        search.setAnnee(year);
        search.setNumeroIndividu(numeroIndividu);
        search.setImmatriculation(immatriculation);

        // The first visit looks up the last declared year before loading salaries; later visits go
        // straight to the stored year.
        if(!isCached) {
            getLastDeclared(search, token);
        } else {
            searchItems(search, token);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank text becomes the search year as it is typed, but nothing is
                // fetched until the search button is pressed.
                boolean isEditEmpty = searchEditText.getText().toString().trim().isEmpty();

                if (!isEditEmpty) {
                    search.setAnnee(searchEditText.getText().toString());




                }

            }
        };
        searchEditText.addTextChangedListener(watcher);

        searchAction.setOnClickListener(v -> {

            // Trimmed text needs at least four characters, so "202" is ignored. parseInt then
            // reads the untrimmed text, so non-digit text or surrounding spaces throw
            // NumberFormatException.
            if (searchEditText.getText().toString().trim().length() > 3) {

                currentYear = Integer.parseInt(searchEditText.getText().toString());

                search.setAnnee(String.valueOf(currentYear));
                yearTextView.setText(String.valueOf(currentYear));

                searchItems(search, token);


            }
        });

        final View back = view.findViewById(R.id.toolbar_menu);
        back.setOnClickListener(v -> getActivity().onBackPressed());


        // Jumps to minimumYear (1900).
        mStart.setOnClickListener(v -> {


            yearTextView.setText(String.valueOf(minimumYear));

            currentYear = minimumYear;
            // setText fires the watcher synchronously, which already writes this year into search;
            // the explicit setAnnee below sets the same value.
            searchEditText.setText(String.valueOf(currentYear));
            search.setAnnee(String.valueOf(currentYear));

            searchItems(search, token);

        });


        // Jumps to maximumYear, the year read when the view was created, and always refetches even
        // if that year is already shown.
        mEnd.setOnClickListener(v -> {

            yearTextView.setText(String.valueOf(maximumYear));
            searchEditText.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;
            search.setAnnee(String.valueOf(currentYear));



            searchItems(search, token);
        });

        mNext.setOnClickListener(v -> {


            // Example with maximumYear 2020: 2019 becomes 2020, and 2020 stays 2020 but is fetched
            // again.
            if(currentYear < maximumYear) {
                currentYear++;
            } else {
                currentYear = maximumYear;
            }
            yearTextView.setText(String.valueOf(currentYear));

            searchEditText.setText(String.valueOf(currentYear));
            search.setAnnee(String.valueOf(currentYear));

            searchItems(search, token);

        });

        mPrev.setOnClickListener(v -> {

            // Example: 1901 becomes 1900, and 1900 stays 1900 but is fetched again.
            if(currentYear > minimumYear) {
                currentYear--;
            } else {
                currentYear = minimumYear;
            }
            yearTextView.setText(String.valueOf(currentYear));

            searchEditText.setText(String.valueOf(currentYear));
            search.setAnnee(String.valueOf(currentYear));

            searchItems(search, token);
        });

        return view;
    }


    /**
     * Loads the recap through getDeclaredDays, which does nothing if a recap LiveData already
     * exists, and observes it. Every emission, success or not, then searches mLastYear. A failure
     * therefore falls back to the year stored at view creation.
     */
    private void getLastDeclared(AssureSearchItem assureSearch, String token) {
        mViewModel.getDeclaredDays(assureSearch, token);
        mViewModel.getResult().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {


                RecapDaysResponse daysResponse = ((Result.Success<RecapDaysResponse>) result).getData();
               String dernierePeriodeDeclare = daysResponse.getDernierePeriodeDeclare();

                if (dernierePeriodeDeclare != null) {
                    String[] cc = dernierePeriodeDeclare.split("/");

                    // The year is the part after the slash, e.g. "12/2021" gives "2021"; a period
                    // with no slash throws here.
                    mLastYear = cc[1];
                    yearTextView.setText(mLastYear);
                    currentYear = Integer.parseInt(mLastYear);
                    searchEditText.setText(mLastYear);
                    // Marking the period as cached makes later fragment creations skip this recap
                    // lookup.
                    mApp.setLastPeriod(true);

                }
            }

            assureSearch.setAnnee(mLastYear);
            searchItems(assureSearch, token);
        });

    }

    /**
     * Shows the loader, then observes the new LiveData that getHistoric creates for this call. The
     * previous call's observer is removed first, so its late answer shows nothing. A copy of the
     * search is sent, so a year typed meanwhile changes neither the request nor the year stored.
     */
    private void searchItems(AssureSearchItem assureSearch, String token) {

        loader.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        if (mViewModel.getSalaries() != null) mViewModel.getSalaries().removeObservers(getViewLifecycleOwner());
        AssureSearchItem request = new AssureSearchItem(assureSearch.getImmatriculation(), assureSearch.getNumeroIndividu(), assureSearch.getAnnee());
        mViewModel.getHistoric(request, token);
        mViewModel.getSalaries().observe(getViewLifecycleOwner(), salaries -> {

            // Success carries a list; the cast assumes it holds SalaryResponse items.
            if (salaries instanceof Result.Success) {
                List<SalaryResponse> newList = ((Result.Success<List<SalaryResponse>>) salaries).getData();


                // An empty year shows the empty-result icon and text and leaves mArrayList as it
                // was; the statements after this branch make the recycler visible again.
                if (newList.size() < 1) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    networkLayout.setVisibility(View.VISIBLE);
                    tv.setText(getString(R.string.empty_results));
                } else {

                    mArrayList.clear();
                    // The year saved comes from the copied request, so text typed after the call
                    // cannot change what is stored.
                    mApp.setLastSalary(request.getAnnee());
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mArrayList.addAll(newList);
                    mAdapter.notifyDataSetChanged();
                }

                mAdapter.notifyDataSetChanged();
                mRecycleView.setVisibility(View.VISIBLE);
            } else {

                // Any non-success resets the stored last salary year to the current calendar year
                // in the default locale, so the next onCreate starts from there.
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy");
                String newDateStr = postFormater.format(new Date());
                mApp.setLastSalary(newDateStr);


                // A null result shows the generic error text; any other non-success result shows
                // the unknown-error text.
                if (salaries == null) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));

                } else {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                }

            }

        });

    }
}
