/*
 * Lists a user's reimbursements for one year at a time, and lets the user change the year by
 * typing it or with first, previous, next and last buttons. The starting year comes from the
 * application's stored last reimbursement year, and the button range runs from five years before
 * it up to it. Each year change updates one shared PensionSearchItem and calls searchItems. That
 * method shows a loader, asks the view model for a fresh LiveData, observes it, and then fills
 * mReimbursements or shows an empty or error state. Tapping a row passes its details to
 * openDetail, which shows them in a dialog.
 */
package ma.itroad.macnss.macnss.ui.rembursement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import ma.itroad.macnss.macnss.adapter.ReimbursementAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.PensionSearchItem;
import ma.itroad.macnss.macnss.model.RemboursementResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;

public class RemboursementFragment extends Fragment {

    private ReimbursementAdapter mAdapter;
    /**
     * Shared with the adapter across searches and cleared only when a non-empty result arrives, so
     * an empty or failed search leaves the previous rows in place.
     */
    private ArrayList<RemboursementResponse> mReimbursements = new ArrayList<>();
    private RecyclerView mRecycleView;
    private RemboursementViewModel mViewModel;
    private CardItemClickListener mListener;
    private TextView tv;
    private ImageView networkError;
    private View networkLayout;
    private ViewGroup viewGroup;

    MacnssApplication mApp;
    private String year;
    /**
     * These defaults are overwritten in onCreateView from the stored year.
     */
    private int minimumYear = 2015;
    private int maximumYear = 2020;
    private int currentYear;
    /**
     * Width of the range below the start year: with a stored year of "2020" the buttons move
     * between 2015 and 2020.
     */
    private int YEAR_INTERVAL = 5;
    private ProgressBar loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built through the factory so it receives UserRepository; it is scoped to the fragment,
        // so it outlives view recreation.
        mViewModel = ViewModelProviders.of(this, new RemboursementViewModelFactory()).get(RemboursementViewModel.class);
        mApp = MacnssApplication.getInstance();
        // Read once per fragment instance; it must be an integer string, or parseInt in
        // onCreateView throws NumberFormatException.
        year = mApp.getLastYearReimbursement();
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notification actions are shown here, so the host menu must contain both ids
        // or setVisible throws on null.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        MenuItem notification = menu.findItem(R.id.action_notification);
        notification.setVisible(true);
        // disable search icon on this fragment
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_user_reimbursements, container, false);
        EditText searchYear = root.findViewById(R.id.search);
        mRecycleView = root.findViewById(R.id.mRecycleView);
        loader = root.findViewById(R.id.network_loader);
        ImageButton bStart = root.findViewById(R.id.start);
        ImageButton bPrev = root.findViewById(R.id.prev);
        ImageButton bNext = root.findViewById(R.id.next);
        ImageButton bEnd = root.findViewById(R.id.end);
        TextView currentYearLbl = root.findViewById(R.id.year);

        root.findViewById(R.id.toolbar_menu).setOnClickListener((View v) -> {
            getActivity().onBackPressed();
        });
        // Given to the adapter on first setup; it receives the detail list of the tapped row.
        mListener = (List<ContentDetails> listDetails) -> {
            openDetail(listDetails);
        };
        networkLayout = root.findViewById(R.id.network_layout);
        networkError = root.findViewById(R.id.network_error);
        tv = root.findViewById(R.id.network_status);

        UserLocalStorage localStorage = new UserLocalStorage();
        String auth = localStorage.getStorage(getContext(),"is_auth");
        String numeroIndividu = localStorage.getStorage(getContext(),"numeroIndividu");
        // The stored "username" value is used as the allocataire number in the search.
        String numeroAllocataire = localStorage.getStorage(getContext(),"username");

        // Example: year "2020" gives minimumYear 2015, maximumYear 2020 and currentYear 2020.
        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(year);
        currentYear = Integer.parseInt(year);

        currentYearLbl.setText(String.valueOf(currentYear));
        searchYear.setText(String.valueOf(currentYear));

        ImageButton search = root.findViewById(R.id.searchAction);

        // A single search item is changed by every handler below, and only its year changes; the
        // first search runs at once with the stored year.
        PensionSearchItem searchItem = new PensionSearchItem(year, numeroAllocataire, numeroIndividu);
        searchItems(searchItem, auth);

        search.setOnClickListener((View v) -> {
            // only a full year (at least 4 digits) is parsed and searched
            String input = searchYear.getText().toString().trim();
            // A typed year is not limited to the button range: after typing 2010 with range
            // 2015..2020, Next moves to 2011 and Prev jumps to 2015. Input of four or more
            // characters must be an integer, or parseInt throws.
            if(input.length() > 3){
                // The assignment inside setText updates currentYear and the label in one step; the
                // edit text keeps the text as typed.
                currentYearLbl.setText(String.valueOf(currentYear = Integer.parseInt(input)));
                searchItem.setAnnee(String.valueOf(currentYear));
                searchItems(searchItem, auth);
            }
        });

        // Jumps to the lower bound, syncs the label and edit text, then searches.
        bStart.setOnClickListener((View v) -> {
            currentYearLbl.setText(String.valueOf(minimumYear));
            searchYear.setText(String.valueOf(minimumYear));
            currentYear = minimumYear;

            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, auth);
        });

        bEnd.setOnClickListener((View v) -> {
            currentYearLbl.setText(String.valueOf(maximumYear));
            searchYear.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;

            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, auth);
        });

        bNext.setOnClickListener((View v) -> {
            // Clamps at the upper bound: at 2020 the year stays 2020 but the search for it still
            // runs again.
            if(currentYear < maximumYear){
                currentYear++;
            }else{
                currentYear = maximumYear;
            }
            currentYearLbl.setText(String.valueOf(currentYear));
            searchYear.setText(String.valueOf(currentYear));

            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, auth);
        });

        bPrev.setOnClickListener((View v) -> {
            // Mirrors Next: at 2015 the year stays 2015 and is searched again.
            if(currentYear > minimumYear){
                currentYear--;
            }else{
                currentYear = minimumYear;
            }
            currentYearLbl.setText(String.valueOf(currentYear));
            searchYear.setText(String.valueOf(currentYear));

            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, auth);
        });

        return root;
    }


    /**
     * The token argument receives the stored "is_auth" value.
     */
    private void searchItems(PensionSearchItem searchItem, String token){
        // Shows the loading state; the same networkLayout later carries the empty or error
        // message, and only a non-empty success hides it.
        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        tv.setText(R.string.load);
        networkLayout.setVisibility(View.VISIBLE);

        // The previous search's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getReimbursements() != null) mViewModel.getReimbursements().removeObservers(getViewLifecycleOwner());
        // This replaces the view model's LiveData, so getReimbursements must be read after this
        // call to get this search's data.
        mViewModel.fetchReimbursements(searchItem, token);

        // Every search adds an observer to the LiveData returned for that search, bound to the
        // view lifecycle until the next search.
        mViewModel.getReimbursements().observe(getViewLifecycleOwner(), (Result result) -> {
            if(result instanceof Result.Success){
                loader.setVisibility(View.GONE);
                // Unchecked cast: the repository must post a List of RemboursementResponse inside
                // Success.
                List<RemboursementResponse> results = ((Result.Success<List<RemboursementResponse>>) result).getData();
                // An empty result shows the empty icon and the message with currentYear appended,
                // and mReimbursements is left unchanged.
                if(results.size() < 1){
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    networkLayout.setVisibility(View.VISIBLE);
                    tv.setText(getString(R.string.empty_reimbursement_salariales) + " " + currentYear);
                }else{
                    mReimbursements.clear();
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mReimbursements.addAll(results);
                    // Only a non-empty result stores the searched year, so the next fragment
                    // instance starts its range from it.
                    mApp.setLastYearReimbursement(searchItem.getAnnee());
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // Any result that is not a success resets the stored year to the device's current
                // calendar year, so the next instance starts its range there.
                String currentYearString = new SimpleDateFormat("yyyy").format(new Date());
                mApp.setLastYearReimbursement(currentYearString);
                // A null result and any other failure type show different messages: erreur for
                // null, erreur_inconnu otherwise.
                if(result == null){
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));
                }else{
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                }
            }
        });

    // The adapter is created once and bound to mReimbursements, and given to each new view's list
    // on its first search. Later searches only notify it.
    if (mRecycleView.getAdapter() == null) {
            if (mAdapter == null) mAdapter = new ReimbursementAdapter(getContext(), mReimbursements, mListener);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);
        } else {
            // On later searches this notify runs before any result arrives; the observer notifies
            // again once data comes.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the details into a new list for CardIdemAdapter, then builds and shows a dialog that
     * only the close button dismisses.
     */
    private void openDetail(List<ContentDetails> listDetails){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fragment_content_details, viewGroup, true);
        dialogBuilder.setView(view);
        // Back presses and taps outside do not close the dialog, so moreBtn is the only way out.
        dialogBuilder.setCancelable(false);

        ImageView closeBtn = view.findViewById(R.id.moreBtn);
        RecyclerView detailsRecyclerView = view.findViewById(R.id.mRecycleview);

        ArrayList<ContentDetails> mList = new ArrayList<>();
        mList.addAll(listDetails);

        CardIdemAdapter detailsAdapter = new CardIdemAdapter(getContext(), mList);

        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsRecyclerView.setAdapter(detailsAdapter);
        detailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        detailsRecyclerView.setNestedScrollingEnabled(true);
        detailsAdapter.notifyDataSetChanged();

        final AlertDialog alertDialog = dialogBuilder.create();

        closeBtn.setOnClickListener((View v) ->{
            alertDialog.dismiss();
        });

        alertDialog.show();
    }
}
