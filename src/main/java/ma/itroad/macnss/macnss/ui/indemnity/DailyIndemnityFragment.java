/*
 * Shows one user's daily indemnity records for a single year, inside a five-year window that ends
 * at the year the application object remembers. onCreateView reads the user name and token from
 * local storage and fetches the remembered year at once. It also wires the search box and the
 * first, previous, next and last buttons; each one updates both year labels, sets the year on one
 * shared SearchItem and calls searchItems. searchItems observes a fresh LiveData from the view
 * model and either fills the list, shows an empty or error status, or records the year. Tapping a
 * row opens its detail lines in a dialog.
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
import ma.itroad.macnss.macnss.adapter.DailyIndemnityAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.model.IndemnityResponse;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;

public class DailyIndemnityFragment extends Fragment {
    /**
     * Application singleton that holds the last year shown; onCreate reads it and each answer
     * writes it back.
     */
    MacnssApplication mApp;
    private ViewGroup viewGroup;
    /**
     * Year string from the application object; onCreateView parses it with Integer.parseInt, so a
     * value that is not a whole number would throw there.
     */
    private String year;
    private ImageView networkError;
    private TextView tv;
    private View networkLayout;
    private ProgressBar loader;
    /**
     * Rows the list shows; this same instance is handed to the adapter, and the observer clears
     * and refills it before notifying.
     */
    private ArrayList<IndemnityResponse> mArrayList = new ArrayList<>();
    private RecyclerView mRecycleView;
    private DailyIndemnityAdapter mAdapter;
    private CardItemClickListener mListener;
    private DailyIndemnityViewModel mViewModel;
    /**
     * These starting values are replaced in onCreateView by year minus YEAR_INTERVAL and year; the
     * first, previous, next and last buttons keep currentYear inside that range.
     */
    private int minimumYear = 2015;
    private int maximumYear =2020;
    /**
     * Year currently shown and requested; every button and the search box change it.
     */
    private int currentYear;
    private int YEAR_INTERVAL = 5;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is needed because the view model takes a repository in its constructor;
        // scoping it to this fragment keeps it across view recreation.
        mViewModel = ViewModelProviders.of(this, new DailyIndemnityViewModelFactory()).get(DailyIndemnityViewModel.class);
        mApp =  MacnssApplication.getInstance();
        // Read once per fragment creation, so a rebuilt view starts from this value rather than
        // from the year browsed since.
        year = mApp.getLastYearDaily();
        // Without this call the fragment gets no onPrepareOptionsMenu callback.
        setHasOptionsMenu(true);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // On this screen settings and notification stay visible while the activity's search action
        // is hidden.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        MenuItem item2 = menu.findItem(R.id.action_notification);
        item2.setVisible(true);
        MenuItem item3 = menu.findItem(R.id.action_search);
        item3.setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_indemnity,container,false);
        // Kept as the parent that openDetail passes to inflate.
        viewGroup = view.findViewById(android.R.id.content);
        // The toolbar's menu button acts as the back key.
        view.findViewById(R.id.toolbar_menu).setOnClickListener(v ->{
            getActivity().onBackPressed();
        });
        mRecycleView = view.findViewById(R.id.mRecycleView);
        loader = view.findViewById(R.id.network_loader);

        // A row click hands its detail list to openDetail; the listener must exist before the
        // first searchItems call, which builds the adapter with it.
        mListener = list ->{
            openDetail(list);
        };
        loader = view.findViewById(R.id.network_loader);
        tv = view.findViewById(R.id.network_status);
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);

        ImageButton search = view.findViewById(R.id.searchAction);
        EditText yearSearch = view.findViewById(R.id.search);
        ImageButton begin = view.findViewById(R.id.start);
        ImageButton previous = view.findViewById(R.id.prev);
        ImageButton next = view.findViewById(R.id.next);
        ImageButton end = view.findViewById(R.id.end);

        TextView tv_year = view.findViewById(R.id.year);


        // The token and user name are read once here and captured by every listener below, so each
        // search reuses them.
        UserLocalStorage localStorage = new UserLocalStorage();
        String token = localStorage.getStorage(getContext(),"is_auth");
        localStorage.getStorage(getContext(),"numeroIndividu");
        String immatriculation = localStorage.getStorage(getContext(),"username");

        tv_year.setText(year);
        yearSearch.setText(year);

        // Window example: year "2020" gives minimumYear 2015 and maximumYear and currentYear 2020,
        // so first jumps to 2015 and last to 2020.
        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(year);
        currentYear = Integer.parseInt(year);

        // One SearchItem is shared by the first fetch and all listeners; each listener sets its
        // year with setAnnee before calling searchItems.
        SearchItem searchItem = new SearchItem(immatriculation,year);
        searchItems(searchItem,token);

        search.setOnClickListener(v ->{
            // Text that is not a whole number ends the click with nothing changed; this includes
            // text with surrounding spaces, because parseInt does not trim.
            try {
                currentYear = Integer.parseInt(yearSearch.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // The label updates even when no fetch follows, and the typed year is not clamped:
            // after typing 2030 in a 2015..2020 window, next moves to 2020 and previous to 2029.
            tv_year.setText(String.valueOf(currentYear));
            // Only text longer than three characters is fetched, so "999" parses and shows but
            // sends no request.
            if(yearSearch.getText().toString().trim().length()> 3) {
                searchItem.setAnnee(String.valueOf(currentYear));
                searchItems(searchItem,token);
            }
        });

        // First and last jump to the window ends and refetch even when the year is already there.
        begin.setOnClickListener(v ->{
            currentYear = minimumYear;
            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
                searchItem.setAnnee(String.valueOf(currentYear));
                searchItems(searchItem,token);

        });

        end.setOnClickListener(v ->{
            currentYear = maximumYear;
            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
                searchItem.setAnnee(String.valueOf(currentYear));
                searchItems(searchItem,token);
        });

        // Steps one year up and stops at maximumYear; at the top it still refetches the same year.
        next.setOnClickListener(v ->{
            if( currentYear < maximumYear)
            currentYear = currentYear +1;
            else
                currentYear = maximumYear ;

            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
                searchItem.setAnnee(String.valueOf(currentYear));
                searchItems(searchItem,token);
        });

        // Steps one year down and stops at minimumYear, refetching either way.
        previous.setOnClickListener(v ->{
            if( currentYear > minimumYear)
                currentYear = currentYear -1;
            else
                currentYear = minimumYear;
            tv_year.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem,token);
        });

        return view;
    }

    /**
     * Shows the loading status, requests searchItem's year, and fills mArrayList from the answer;
     * on each view's first call it also sets up the list.
     */
    private void searchItems(SearchItem searchItem,String token) {

        // mArrayList is not cleared here, so the adapter keeps the previous year's rows until a
        // non-empty answer replaces them.
        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        tv.setText(R.string.load);
        networkLayout.setVisibility(View.VISIBLE);

        // This must run before the getter below, which otherwise returns the previous LiveData or
        // null. The previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getIndemnity() != null) mViewModel.getIndemnity().removeObservers(getViewLifecycleOwner());
        mViewModel.getIndemnity(searchItem,token);
        // The observer is bound to the view lifecycle, so LiveData drops it when the view is
        // destroyed.
        mViewModel.getIndemnity().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {

                loader.setVisibility(View.GONE);
                List<IndemnityResponse> data = ((Result.Success<List<IndemnityResponse>>) result).getData();
                // An empty answer shows the empty icon and the message followed by currentYear,
                // e.g. "... 2018"; mArrayList is left as it was.
                if (data.size() < 1) {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    networkLayout.setVisibility(View.VISIBLE);
                    tv.setText(getString(R.string.empty_daily_indemnity) + " "+ currentYear);

                } else {
                    // The shared list is cleared and refilled before notifying the adapter; only a
                    // non-empty answer records its year, so the next visit starts there.
                    mArrayList.clear();
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mArrayList.addAll(data);
                    mApp.setLastYearDaily(searchItem.getAnnee());
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // Fetch Default Date //
                Date date = new Date();
                // Any non-success answer resets the remembered year to the current calendar year,
                // formatted as four digits by the "yyyy" pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                mApp.setLastYearDaily(sdf.format(date));
                // A null result shows the generic error text; any other non-success result shows
                // the unknown-error text with the same icon.
                if (result == null){
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));
                }else {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                }
            }

        });


        // The adapter is made once, and it and a layout manager are given to each new view's list on
        // its first search. Later searches only refresh them.
        if (mRecycleView.getAdapter() == null) {
            if (mAdapter == null) mAdapter = new DailyIndemnityAdapter(getContext(), mArrayList, mListener);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);
        } else {
            // Here mArrayList still holds the last rows, so this redraws them and makes sure the
            // list is visible.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Opens a non-cancelable dialog that lists the given detail lines; the back key and outside
     * touches do nothing, so only the close button dismisses it.
     */
    private void openDetail(List<ContentDetails> list) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_content_details, viewGroup, true);
        alert.setView(v);
        alert.setCancelable(false);

        ImageView closeButton = v.findViewById(R.id.moreBtn);



        RecyclerView mRecycle = v.findViewById(R.id.mRecycleview);
        // The dialog's adapter gets its own list filled from the given lines.
        ArrayList<ContentDetails> arrayList = new ArrayList<>();
        arrayList.addAll(list);


        CardIdemAdapter mAdp = new CardIdemAdapter(getContext(),arrayList);

        mRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycle.setAdapter(mAdp);
        mRecycle.setItemAnimator(new DefaultItemAnimator());
        mRecycle.setNestedScrollingEnabled(true);
        mAdp.notifyDataSetChanged();

        // The dialog is created before the close listener is set, because that listener needs the
        // dialog instance to dismiss it.
        AlertDialog alertDialog = alert.create();
        closeButton.setOnClickListener(e -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

}
