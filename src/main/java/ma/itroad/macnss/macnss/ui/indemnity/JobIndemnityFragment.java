/*
 * Shows one user's job indemnity records for a single year, inside a five-year window that ends at
 * the year the application object remembers. onCreateView reads the user name and token from local
 * storage, requests the remembered year, and wires the search box and the first, previous, next
 * and last buttons. Each of these updates both year labels, writes the year into one shared
 * SearchItem and calls searchItems. searchItems swaps in a new LiveData from the view model and
 * observes it to fill the list, show an empty or error status, or remember the year. A row click
 * shows that row's detail lines in a dialog.
 */
package ma.itroad.macnss.macnss.ui.indemnity;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import ma.itroad.macnss.macnss.adapter.JobIndemnityAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.IndemnityJobResponse;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;

public class JobIndemnityFragment extends Fragment {
    /**
     * Application singleton that stores the last job year shown; onCreate reads it and each answer
     * updates it.
     */
    MacnssApplication mApp;
    private ImageView networkError;
    private TextView tv;
    private View networkLayout;
    private ProgressBar loader;
    /**
     * Remembered year as text; Integer.parseInt in onCreateView throws if it is not a whole
     * number.
     */
    private String year;
    private ViewGroup viewGroup;
    /**
     * Backing rows for the list; the adapter receives this instance, and the observer empties and
     * refills it on each non-empty answer.
     */
    private ArrayList<IndemnityJobResponse> mArrayList = new ArrayList<>();
    private RecyclerView mRecycleView;
    private JobIndemnityAdapter mAdapter;
    private CardItemClickListener mListener;
    private JobIndemnityViewModel mViewModel;
    /**
     * Placeholder bounds that onCreateView overwrites with year minus YEAR_INTERVAL and year; the
     * four navigation buttons keep currentYear between them.
     */
    private int minimumYear = 2015;
    private int maximumYear =2020;
    /**
     * Year displayed and requested; the search box and all four buttons set it.
     */
    private int currentYear;
    private int YEAR_INTERVAL = 5;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom factory is required because the view model's constructor takes a repository;
        // the fragment scope keeps the view model across view rebuilds.
        mViewModel = ViewModelProviders.of(this, new JobIndemnityViewModelFactory()).get(JobIndemnityViewModel.class);
        mApp =  MacnssApplication.getInstance();
        // Read only here, so a recreated view returns to this year and not to the one browsed
        // since.
        year = mApp.getLastYearJob();
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notification are shown here and the activity's search action is hidden.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        MenuItem item2 = menu.findItem(R.id.action_notification);
        item2.setVisible(true);
        MenuItem item3 = menu.findItem(R.id.action_search);
        item3.setVisible(false);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_indemnity_jobs,container,false);

        // The toolbar's menu button behaves like the back key.
        view.findViewById(R.id.toolbar_menu).setOnClickListener(v ->{
            getActivity().onBackPressed();
        });

        mRecycleView = view.findViewById(R.id.mRecycleView);
        networkLayout = view.findViewById(R.id.network_layout);
        loader = view.findViewById(R.id.network_loader);

        EditText yearSearch = view.findViewById(R.id.search);
        // Used later as the inflate parent for the detail dialog's layout.
        viewGroup = view.findViewById(android.R.id.content);

        ImageButton begin = view.findViewById(R.id.start);
        ImageButton previous = view.findViewById(R.id.prev);
        ImageButton next = view.findViewById(R.id.next);
        ImageButton end = view.findViewById(R.id.end);

        TextView tv_year = view.findViewById(R.id.year);

        ImageButton search = view.findViewById(R.id.searchAction);

        // Each row click passes its detail lines to openDetail; searchItems builds the adapter
        // with this listener, so it has to be assigned before the first search.
        mListener = list ->{
            openDetail(list);
        };
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);
        tv = view.findViewById(R.id.network_status);

        // The token and user name are fetched once and captured by all the listeners, so every
        // request sends the same pair.
        UserLocalStorage localStorage = new UserLocalStorage();
        String token = localStorage.getStorage(getContext(),"is_auth");
        localStorage.getStorage(getContext(),"numeroIndividu");
        String immatriculation = localStorage.getStorage(getContext(),"username");

        // Example: year "2020" sets minimumYear to 2015 and maximumYear and currentYear to 2020,
        // so previous can go down five times.
        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(year);
        currentYear = Integer.parseInt(year);

        yearSearch.setText(year);
        // A single SearchItem serves the first request and every listener, each of which calls
        // setAnnee before searching.
        SearchItem indemnityJob = new SearchItem(immatriculation,year);
        searchItems(indemnityJob,token);
        tv_year.setText(year);
        search.setOnClickListener(v ->{
            try {
                // Non-numeric text, or text padded with spaces (parseInt doesn't trim), makes the
                // click return with nothing changed.
                currentYear = Integer.parseInt(yearSearch.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The label changes even when no request follows, and the typed year may lie outside
            // the window: typing 2030 with 2015..2020, next goes to 2020 and previous to 2029.
            tv_year.setText(String.valueOf(currentYear));

            // Only trimmed text longer than three characters triggers a request, so "999" shows on
            // the label but fetches nothing.
            if(yearSearch.getText().toString().trim().length()> 3) {
                indemnityJob.setAnnee(String.valueOf(currentYear));
                searchItems(indemnityJob,token);
            }
        });

        // First and last set the window bounds and always refetch, even when already at that
        // bound.
        begin.setOnClickListener(v ->{
            currentYear = minimumYear;
            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            indemnityJob.setAnnee(String.valueOf(currentYear));
            searchItems(indemnityJob,token);

        });

        end.setOnClickListener(v ->{
            currentYear = maximumYear;
            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            indemnityJob.setAnnee(String.valueOf(currentYear));
            searchItems(indemnityJob,token);
        });

        // Goes up one year and stays at maximumYear at the top, where the same year is still
        // requested again.
        next.setOnClickListener(v ->{
            if( currentYear < maximumYear)
                currentYear = currentYear +1;
            else
                currentYear = maximumYear ;

            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            indemnityJob.setAnnee(String.valueOf(currentYear));
            searchItems(indemnityJob,token);
        });

        // Goes down one year and stays at minimumYear at the bottom, requesting in every case.
        previous.setOnClickListener(v ->{
            if( currentYear > minimumYear)
                currentYear = currentYear -1;
            else
                currentYear = minimumYear;
            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            indemnityJob.setAnnee(String.valueOf(currentYear));
            searchItems(indemnityJob,token);
        });


        return view;
    }

    /**
     * Shows loading, requests the SearchItem's year, and moves the answer into mArrayList; the
     * first call for each view also sets up the list.
     */
    private void searchItems(SearchItem indemnityJob,String token) {

        // The old rows stay in mArrayList while this request runs, so the adapter still holds them
        // until a non-empty answer arrives.
        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        tv.setText(R.string.load);
        networkLayout.setVisibility(View.VISIBLE);

        // This must precede the getter, which otherwise returns the previous LiveData or null. The
        // previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getJobIndemnity() != null) mViewModel.getJobIndemnity().removeObservers(getViewLifecycleOwner());
        mViewModel.getJobIndemnity(indemnityJob,token);
        // Observing with the view lifecycle owner lets LiveData remove the observer once the view
        // is destroyed.
        mViewModel.getJobIndemnity().observe(getViewLifecycleOwner(), result -> {

            if (result instanceof Result.Success) {

                List<IndemnityJobResponse> data = ((Result.Success<List<IndemnityJobResponse>>) result).getData();
                // An empty answer shows the empty icon and the message with currentYear appended,
                // e.g. "... 2017", and leaves mArrayList untouched.
                if (data.size() < 1) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    networkLayout.setVisibility(View.VISIBLE);
                    tv.setText(getString(R.string.empty_daily_job_indemnity) +" "+ currentYear);
                } else {
                    // The list shared with the adapter is emptied, refilled and then notified;
                    // only this branch saves the requested year for the next visit.
                    mArrayList.clear();
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mArrayList.addAll(data);
                    mApp.setLastYearJob(indemnityJob.getAnnee());
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // Fetch Default Date //
                Date date = new Date();
                // Any non-success answer sets the remembered year back to the current calendar
                // year as four digits from the "yyyy" pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                mApp.setLastYearJob(sdf.format(date));

                // A null result gets the generic error text; every other non-success result gets
                // the unknown-error text, both with the network icon.
                if (result == null) {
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


        // The adapter is made on the first search only; each new view's list gets it and a layout
        // manager on its first search. Later searches just refresh.
        if (mRecycleView.getAdapter() == null) {
            if (mAdapter == null) mAdapter = new JobIndemnityAdapter(getContext(), mArrayList, mListener);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);
        } else {
            // At this point mArrayList still has the previous rows, so this only redraws them and
            // keeps the list visible.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Shows the given detail lines in a dialog that back and outside touches cannot close, so only
     * the close button dismisses it.
     */
    private void openDetail(List<ContentDetails> list) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_content_details, viewGroup, true);
        alert.setView(v);
        alert.setCancelable(false);

        ImageView closeButton = v.findViewById(R.id.moreBtn);



        RecyclerView mRecycle = v.findViewById(R.id.mRecycleview);
        // The dialog's adapter is given a separate list filled from the given lines.
        ArrayList<ContentDetails> arrayList = new ArrayList<>();
        arrayList.addAll(list);


        CardIdemAdapter mAdp = new CardIdemAdapter(getContext(),arrayList);

        mRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycle.setAdapter(mAdp);
        mRecycle.setItemAnimator(new DefaultItemAnimator());
        mRecycle.setNestedScrollingEnabled(true);
        mAdp.notifyDataSetChanged();

        // The close listener is attached after create because it must reference the built dialog.
        AlertDialog alertDialog = alert.create();
        closeButton.setOnClickListener(e -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }
}
