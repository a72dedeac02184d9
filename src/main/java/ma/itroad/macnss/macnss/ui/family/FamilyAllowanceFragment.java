/*
 * Shows a member's family allowance payments for one year and lets the user move between years,
 * either by typing a year or with the first, previous, next and last buttons. The starting year
 * comes from the application object, and the member's identity values and auth token come from
 * local storage. Each change of year goes through searchItems. It resets the status area, asks
 * FamilyViewModel for a fresh LiveData, observes it, and refills the shared list that the adapter
 * displays. A year that returns rows is saved back to the application object, so the screen
 * reopens on that year.
 */
package ma.itroad.macnss.macnss.ui.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import ma.itroad.macnss.macnss.adapter.FamilyAllowanceAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.FamilyAllocationResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;

public class FamilyAllowanceFragment extends Fragment {

    private FamilyViewModel mViewModel;
    /**
     * Backing list owned by this fragment and handed to the adapter; searchItems clears and
     * refills it in place rather than replacing it, so the adapter always sees the same instance.
     */
    private ArrayList<FamilyAllocationResponse> mArrayList = new ArrayList<>();
    private FamilyAllowanceAdapter mAdapter;
    private RecyclerView mRecycleView;
    private String year;
    private ProgressBar loader;
    private ImageView networkError;
    private View networkLayout;
    private TextView tv;

    /**
     * Initial values only; onCreateView overwrites both from the stored year before any button can
     * be pressed.
     */
    private int minimumYear = 2015, maximumYear = 2020;
    /**
     * Year currently shown and requested; the navigation buttons step it and the search button
     * sets it from the text field.
     */
    private int currentYear;
    private int YEAR_INTERVAL = 5;

    private MacnssApplication mApp;
    /**
     * Read again on each resume; onCreateView reads its own copy for the requests its listeners
     * start.
     */
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory supplies the repository; the ViewModel is scoped to this fragment, so it and
        // its allowance LiveData outlive a recreated view.
        mViewModel = ViewModelProviders.of(this, new FamilyViewModelFactory()).get(FamilyViewModel.class);
        mApp = MacnssApplication.getInstance();
        // Year string that onCreateView parses as an integer to set the browsable range and the
        // first request.
        year = mApp.getLastYearAllowance();
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notifications stay visible; the toolbar search is hidden because this
        // screen has its own year search field.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        token = new UserLocalStorage().getStorage(getContext(), "is_auth");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_family_allowance, container, false);

        mRecycleView = view.findViewById(R.id.mRecycleView);
        View backMenu = view.findViewById(R.id.toolbar_menu);
        // The toolbar's back control behaves like the system back button.
        backMenu.setOnClickListener(v -> getActivity().onBackPressed());

        ImageButton imageButton = view.findViewById(R.id.searchAction);
        EditText editText = view.findViewById(R.id.search);

        ImageButton first = view.findViewById(R.id.start);
        ImageButton prev = view.findViewById(R.id.prev);
        ImageButton next = view.findViewById(R.id.next);
        ImageButton last = view.findViewById(R.id.end);

        loader = view.findViewById(R.id.network_loader);
        tv = view.findViewById(R.id.network_status);
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);


        TextView textView = view.findViewById(R.id.year);
        editText.setText(year);

        UserLocalStorage storage = new UserLocalStorage();
        String token = storage.getStorage(getContext(), "is_auth");
        String numero_individu = storage.getStorage(getContext(), "numeroIndividu");

        String username = storage.getStorage(getContext(), "username");

        // One search item is shared by every listener below; each changes only its year before
        // searching again.
        final AssureSearchItem searchItem = new AssureSearchItem(username, numero_individu, year);

        textView.setText(year);
        // The first request uses the stored year as it is.
        searchItems(searchItem, token);

        // The browsable range covers the last YEAR_INTERVAL years up to the stored year
        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        // Example: a stored year of 2020 gives a range of 2015 to 2020, six years in all.
        maximumYear = Integer.parseInt(year);

        currentYear = Integer.parseInt(year);


        imageButton.setOnClickListener(v -> {
            // Only input longer than three characters starts a search, and the typed year is not
            // clamped to the range, so currentYear can lie outside it until next or prev is
            // pressed.
            if (editText.getText().toString().trim().length() > 3) {
                currentYear = Integer.parseInt(editText.getText().toString().trim());
                searchItem.setAnnee(String.valueOf(currentYear));
                textView.setText(String.valueOf(currentYear));
                searchItems(searchItem, token);
            }
        });

        first.setOnClickListener(v -> {
            textView.setText(String.valueOf(minimumYear));
            editText.setText(String.valueOf(minimumYear));
            currentYear = minimumYear;
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, token);
        });

        last.setOnClickListener(v -> {
            textView.setText(String.valueOf(maximumYear));
            editText.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, token);
        });

        next.setOnClickListener(v -> {

            // Stops at maximumYear: at 2020 with a maximum of 2020, next keeps 2020 and repeats
            // the request, and a typed year above the maximum snaps back to it.
            if (currentYear < maximumYear)
                ++currentYear;
            else
                currentYear = maximumYear;

            textView.setText(String.valueOf(currentYear));
            editText.setText(String.valueOf(currentYear));
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, token);

        });

        prev.setOnClickListener(v -> {
            // Mirrors next: at the minimum it stays put and requests that year again, and a typed
            // year below the range snaps up to the minimum.
            if (currentYear > minimumYear)
                --currentYear;
            else
                currentYear = minimumYear;

            textView.setText(String.valueOf(currentYear));
            editText.setText(String.valueOf(currentYear));

            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, token);
        });

        return view;
    }

    /**
     * Starts one allowance request and binds its result to the view. It needs the status views and
     * recycler found in onCreateView and a live view lifecycle owner, so it can only run after
     * onCreateView has set them up.
     */
    private void searchItems(AssureSearchItem searchItem, String token) {

        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        tv.setText(R.string.load);
        // Cleared before the answer arrives; the adapter notify at the end of this method makes
        // the list go blank while loading.
        mArrayList.clear();
        networkLayout.setVisibility(View.VISIBLE);

        // The previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getFamilyAllowance() != null) mViewModel.getFamilyAllowance().removeObservers(getViewLifecycleOwner());
        // This call replaces the ViewModel's LiveData, so the observe below must come after it to
        // attach to the new request.
        mViewModel.getFamilyAllowance(searchItem, token);
        mViewModel.getFamilyAllowance().observe(FamilyAllowanceFragment.this.getViewLifecycleOwner(), result -> {
            // A null result shows the network error icon and the error text.
            if (result == null) {
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
                networkError.setImageDrawable(getContext()
                        .getResources().getDrawable(R.drawable.ic_error_network));
                tv.setText(getString(R.string.erreur));
            } else if (result instanceof Result.Success) {
                // Cleared again so rows from an earlier delivery are not duplicated.
                mArrayList.clear();

                List<FamilyAllocationResponse> allocationResponses =
                        (List<FamilyAllocationResponse>) ((Result.Success) result).getData();

                if (allocationResponses == null) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext()
                            .getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));

                } else {

                    // An empty list shows the empty-result icon with the message followed by the
                    // year, for example the message and then 2017.
                    if (allocationResponses.size() < 1) {
                        networkError.setVisibility(View.VISIBLE);
                        networkError.setImageDrawable(getContext()
                                .getResources().getDrawable(R.drawable.ic_result_empty));
                        networkLayout.setVisibility(View.VISIBLE);
                        tv.setText(getString(R.string.empty_family_allowance) + " " + currentYear);
                        loader.setVisibility(View.GONE);
                    } else {
                        mArrayList.addAll(allocationResponses);

                        // Only a year that returns rows becomes the year this screen opens on next
                        // time.
                        mApp.setLastAllowance(searchItem.getAnnee());
                        networkLayout.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            } else {

                // Any other result, such as a failure, resets the stored year to the device's
                // current calendar year, formatted as four digits.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                String currentDateandTime = simpleDateFormat.format(new Date());
                mApp.setLastAllowance(currentDateandTime);
                networkLayout.setVisibility(View.VISIBLE);
                networkError.setVisibility(View.GONE);
                loader.setVisibility(View.GONE);
                tv.setText(getString(R.string.erreur_inconnu));
            }
        });

        // Created on the first call only, and given to each new view's list on its first call. The
        // adapter holds mArrayList itself, so later calls just change the list and notify.
        if (mRecycleView.getAdapter() == null) {
            if (mAdapter == null) mAdapter = new FamilyAllowanceAdapter(FamilyAllowanceFragment.this.getContext(), mArrayList);
            mRecycleView.setLayoutManager(new LinearLayoutManager(FamilyAllowanceFragment.this.getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);
        } else {
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }


}
