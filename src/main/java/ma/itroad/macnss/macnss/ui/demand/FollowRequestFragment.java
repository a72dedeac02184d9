/*
 * Shows the signed-in user's requests and lets the user narrow them by status, type, a date range
 * and a year. onCreate gets the DemandViewModel and reads the token from local storage.
 * onCreateView wires the views, fetches the status and type lists to fill both spinners, and keeps
 * position-to-code maps so a spinner choice becomes a filter value. The year buttons and the
 * search button call setFilter, which rebuilds the FilterItem list from shared value lists and
 * hands it to searchItems. searchItems fetches the requests and switches between loading, empty,
 * error and list states. The date pickers only update the value lists, which the next setFilter
 * call sends.
 */
package ma.itroad.macnss.macnss.ui.demand;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.CustomSpinnerAdapter;
import ma.itroad.macnss.macnss.adapter.DemandeAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.DemandResponse;
import ma.itroad.macnss.macnss.model.DemandSearchItem;
import ma.itroad.macnss.macnss.model.FilterDemand;
import ma.itroad.macnss.macnss.model.FilterItem;
import ma.itroad.macnss.macnss.model.StatusDemand;
import ma.itroad.macnss.macnss.model.TypeDemand;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class FollowRequestFragment extends Fragment implements android.widget.AdapterView.OnItemSelectedListener{
    private CustomSpinnerAdapter mSpinnerStatusAdapter;
    private CustomSpinnerAdapter mSpinnerTypeAdapter;

    private RecyclerView mRecycleView;
    private DemandeAdapter mAdapter;
    private DemandViewModel mViewModel;

    private ProgressBar loader;
    private TextView tv;
    private ImageView networkError;
    private View networkLayout;

    private Spinner mSpinnerStatus;
    private Spinner mSpinnerType;

    private FilterDemand filterDemand;
    private DemandSearchItem searchItem;

    /**
     * Reused by every setFilter call, which clears it and fills it again.
     */
    private List<FilterItem> mFilter;
    /**
     * Backing list of the DemandeAdapter. searchItems clears and refills it in place, and
     * notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<DemandResponse> mArrayList = new ArrayList<>();

    /**
     * Labels shown by the two spinners. The observers replace their contents in place because the
     * spinner adapters hold these same lists.
     */
    private ArrayList<String> mStatusArrayList = new ArrayList<>();
    private ArrayList<String> mTypeArrayList = new ArrayList<>();

    /**
     * Map a spinner position to a type id (mTypesArray) or a status code (mStatusArray). They are
     * filled in the same order as the labels, so spinner row n maps to key n.
     */
    private HashMap<Integer, Integer> mTypesArray;
    private HashMap<Integer, Integer> mStatusArray;

    /**
     * Single-value lists read by setFilter: the type and status come from the spinners, and
     * values_goe and values_loe come from the start and end date pickers.
     */
    private ArrayList<Long> values_type;
    private ArrayList<Long> values_status;
    private ArrayList<Long> values_loe;
    private ArrayList<Long> values_goe;

    private TextView startDate;
    private TextView endDate;
    private ImageButton startAction;
    private ImageButton endAction;
    private Button actionFilter;

    private String date_start;

    private UserLocalStorage storage;
    String IS_AUTH = "is_auth";
    private String token;

    /**
     * Placeholders that onCreateView replaces with a window ending at the current year.
     */
    private int minimumYear = 2015;
    private int maximumYear = 2020;
    private int currentYear;
    /**
     * How many years the year buttons can go back from the current year.
     */
    private int YEAR_INTERVAL = 5;
    private String mLanguage;

    private final String LANGUAGE_PREF = "x-language" ;

    /**
     * Chosen type and status, null while nothing or the first spinner row is chosen. setFilter
     * reads mType to choose which type field to filter on.
     */
    private Integer mStatus = null;
    private Integer mType = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this, new DemandViewModelFactory())
                .get(DemandViewModel.class);
        setHasOptionsMenu(true);
        searchItem = new DemandSearchItem();
        storage = new UserLocalStorage();
        filterDemand = new FilterDemand();
        token = storage.getStorage(getContext(),IS_AUTH);

        mFilter = new ArrayList<>();
        mTypesArray = new HashMap<>();
        mStatusArray = new HashMap<>();

        values_type = new ArrayList<>();
        values_status = new ArrayList<>();
        values_loe = new ArrayList<>();
        values_goe = new ArrayList<>();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // The current year as a four-digit string, parsed below to set the year window.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.FRENCH);
        String thisYear = sdf.format(new Date());

        View rootView = inflater.inflate(R.layout.fragment_user_request,container,false);

        mRecycleView = rootView.findViewById(R.id.mRecycleView);

        mSpinnerStatus = rootView.findViewById(R.id.mStatus);
        mSpinnerType = rootView.findViewById(R.id.mSpinner);

        startDate = rootView.findViewById(R.id.startSelect);
        endDate = rootView.findViewById(R.id.endSelect);

        startAction = rootView.findViewById(R.id.startDateAction);
        endAction = rootView.findViewById(R.id.endDateAction);
        actionFilter = rootView.findViewById(R.id.searchAction);

        if (token == null) {
            startActivity(new Intent(getContext(), AuthentificationActivity.class ));
            getActivity().finish();
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        date_start = sdf2.format(new Date());

        // Runs after the four date views are found above, since the listeners are attached to
        // them.
        setUpListeners(rootView.getContext());

        TextView year = rootView.findViewById(R.id.year);
        tv = rootView.findViewById(R.id.network_status);
        networkLayout = rootView.findViewById(R.id.network_layout);
        networkError = rootView.findViewById(R.id.network_error);
        loader = rootView.findViewById(R.id.network_loader);

        View actionBarLayout = rootView.findViewById(R.id.toolbar_menu);
        actionBarLayout.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        ImageButton start = rootView.findViewById(R.id.start);
        ImageButton previous = rootView.findViewById(R.id.prev);

        ImageButton next = rootView.findViewById(R.id.next);
        ImageButton end = rootView.findViewById(R.id.end);
        // Example: if the current year is Y, the minimum is Y - 5 and the maximum and current year
        // are Y, so the year buttons span six years.
        this.minimumYear = (Integer.parseInt(thisYear)) - YEAR_INTERVAL;
        this.maximumYear = Integer.parseInt(thisYear);
        this.currentYear = Integer.parseInt(thisYear);

        year.setText(thisYear);
        // A view made again (back from another screen) shows no year or dates chosen, so those kept
        // from the view before are dropped.
        searchItem.setAnnee(null);
        values_goe.clear();
        values_loe.clear();
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);

        // The fetch must come first, because it creates the LiveData that the getter below
        // returns, and the getter returns null before then.
        mViewModel.getDemandStatus(token);
        mViewModel.getDemandStatus().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                List<StatusDemand> statusArray =  (( Result.Success<List<StatusDemand>> ) result).getData();
                ArrayList<String> mArray = new ArrayList<>();
                int key = 0;
                for(StatusDemand obj : statusArray) {
                    // The code map is filled the same way whichever label language is shown.
                    // Arabic labels are used when the stored language contains "ar".
                    mStatusArray.put(key, obj.getCode());
                    key++;
                    if (mLanguage.contains("ar")) {
                        mArray.add(obj.getLabelAr());
                        Log.d("StringConvert::", obj.getLabelAr());
                    }
                    else {
                        mArray.add(obj.getLabel());
                        Log.d("StringConvert::", obj.getLabel());
                    }
                }

                // Replaces the rows a view made before (back from another screen) added.
                mStatusArrayList.clear();
                mStatusArrayList.addAll(mArray);
                mSpinnerStatusAdapter.notifyDataSetChanged();
            }
        });

        // The anonymous listener set on the next line replaces this one, so selections are handled
        // there.
        mSpinnerStatus.setOnItemSelectedListener(this);
        mSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Until the status list has arrived the map is empty, and selections are ignored.
                if (mStatusArray != null && !mStatusArray.isEmpty() ){
                    int data = mStatusArray.get(position);
                    values_status.clear();
                    mStatus = data;
                    // Example: choosing row 2 stores that row's code in mStatus and as the only
                    // value. Row 0 clears mStatus and leaves a single null as the value.
                    if (position == 0) {
                        mStatus = null;
                        values_status.add(null);
                    } else
                        values_status.add((long)data);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // LiveData observers run only once the view lifecycle is started, which is after this
        // method returns. So this adapter exists before the observer above calls
        // notifyDataSetChanged.
        mSpinnerStatusAdapter = new CustomSpinnerAdapter(getContext(), mStatusArrayList);
        mSpinnerStatus.setAdapter(mSpinnerStatusAdapter);

        mViewModel.getDemandType(token);
        // Same pattern as the statuses, with type ids as the map values.
        mViewModel.getDemandType().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                List<TypeDemand> typeArray =  (( Result.Success<List<TypeDemand>> ) result).getData();
                ArrayList<String> mArray = new ArrayList<>();
                int key = 0;
                for(TypeDemand obj : typeArray) {
                    mTypesArray.put(key, obj.getId());
                    key++;
                    if (mLanguage.contains("ar")) {
                        mArray.add(obj.getLabelAr());
                    }
                    else {
                        mArray.add(obj.getLabel());

                    }
                }

                mTypeArrayList.clear();
                mTypeArrayList.addAll(mArray);
                mSpinnerTypeAdapter.notifyDataSetChanged();
            }
        });
        mSpinnerTypeAdapter = new CustomSpinnerAdapter(getContext(), mTypeArrayList);
        mSpinnerType.setAdapter(mSpinnerTypeAdapter);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                if (mTypesArray != null && !mTypesArray.isEmpty() ){
                    // Row 0 clears mType and leaves a null value, as for status. Any other row
                    // stores its type id.
                    int data = mTypesArray.get(position);
                    values_type.clear();
                    mType = data;
                    if (position == 0) {
                        mType = null;
                        values_type.add(null);
                    } else
                        values_type.add((long)data);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Start and end jump to the window's bounds. Next and previous move one year and stay
        // inside the window. Each of these sets the year filter and searches at once.
        start.setOnClickListener(v -> {
            year.setText(String.valueOf(this.minimumYear));
            currentYear = minimumYear;
            this.searchItem.setAnnee(String.valueOf(currentYear));
            setFilter();
        });
        end.setOnClickListener(v -> {
            year.setText(String.valueOf(this.maximumYear));
            currentYear = maximumYear;
            this.searchItem.setAnnee(String.valueOf(currentYear));
            setFilter();
        });
        next.setOnClickListener(v -> {
            // Example: at the maximum year, next leaves the year unchanged but still runs the
            // search again.
            if (this.currentYear < this.maximumYear) {
                currentYear++;
            }
            else {
                this.currentYear = maximumYear;
            }
            year.setText(String.valueOf(currentYear));
            this.searchItem.setAnnee(String.valueOf(currentYear));
            setFilter();
        });
        previous.setOnClickListener(v -> {
            if (this.currentYear > this.minimumYear) {
                currentYear--;
            }
            else {
                this.currentYear = minimumYear;
            }
            year.setText(String.valueOf(currentYear));
            this.searchItem.setAnnee(String.valueOf(currentYear));
            setFilter();
        });

        actionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilter();
            }
        });
        // The first search runs with empty value lists and no year, so it is unfiltered by those
        // items.
        setFilter();

        return rootView;
    }

    /**
     * Rebuilds all four filter items (six with a chosen year) from the current value lists. Every
     * click sends the full filter set.
     */
    private void setFilter() {
        mFilter.clear();
        // With no type chosen, the item targets "type.id". Once a type row other than the first is
        // chosen, it targets "type.parent.id" with that id.
        if (mType == null)
            mFilter.add(new FilterItem("type.id", "NUMBER", "EQ", values_type));
        else
            mFilter.add(new FilterItem("type.parent.id", "NUMBER", "EQ", values_type));
        // The order is always type, status, then the two date-picker bounds, followed by the year
        // bounds when a year is set.
        mFilter.add(new FilterItem("status.code", "NUMBER", "EQ", values_status));
        mFilter.add(new FilterItem("createdOn", "DATE", "GOE", values_goe));
        mFilter.add(new FilterItem("createdOn", "DATE", "LOE", values_loe));
        // A year chosen with the year buttons bounds "createdOn" to that year, from its first to its
        // last day (local midnight, as the date pickers send). Before any choice every year is
        // searched.
        if (searchItem.getAnnee() != null) {
            // Only the year buttons set annee, always to a year number as text, so parsing it
            // succeeds.
            int annee = Integer.parseInt(searchItem.getAnnee());
            mFilter.add(new FilterItem("createdOn", "DATE", "GOE", new ArrayList<>(Collections.singletonList(new GregorianCalendar(annee, Calendar.JANUARY, 1).getTimeInMillis()))));
            mFilter.add(new FilterItem("createdOn", "DATE", "LOE", new ArrayList<>(Collections.singletonList(new GregorianCalendar(annee, Calendar.DECEMBER, 31).getTimeInMillis()))));
        }

        // searchItems sends this filterDemand to the view model.
        filterDemand.setFilters( mFilter);
        // The list always holds four or six items here, so every setFilter call ends in a search.
        if (filterDemand.getFilters().size() > 0)
            searchItems();
    }

    /**
     * A date's text and its button open the same picker. The start pair writes into values_goe and
     * the end pair into values_loe.
     */
    private void setUpListeners(Context context) {

        startDate.setOnClickListener(v -> setDate(startDate, context, values_goe));

        endDate.setOnClickListener(v -> setDate(endDate, context, values_loe));

        startAction.setOnClickListener(v -> setDate(startDate, context, values_goe));

        endAction.setOnClickListener(v -> setDate(endDate, context, values_loe));
    }

    /**
     * Shows a loading state, fetches the requests matching filterDemand with the token through the
     * view model, then shows the list, an empty message or an error.
     */
    private void searchItems() {

        // Cleared before the fetch, so rows from an earlier search are gone when the new results
        // are added.
        mArrayList.clear();

        networkLayout.setVisibility(View.VISIBLE);
        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);

        tv.setText(R.string.load);
        tv.setVisibility(View.VISIBLE);
        // This call replaces the ViewModel's LiveData, so an observer is attached to the new
        // instance on every search. The previous search's observer is removed first, so an answer
        // still on its way does not add its rows to this search's list.
        if (mViewModel.getDemands() != null)
            mViewModel.getDemands().removeObservers(getViewLifecycleOwner());
        mViewModel.getDemands(this.filterDemand, this.token);
        mViewModel.getDemands().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                loader.setVisibility(View.GONE);
                List<DemandResponse> demands =  (( Result.Success<List<DemandResponse>> ) result).getData();

                // An empty result keeps the network panel visible to carry the empty icon and
                // message.
                if (demands.size() < 1) {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    tv.setText(getString(R.string.empty_results));
                }
                else {
                    // The rows go into the adapter's own list. The panel is then hidden and the
                    // list shown.
                    for(DemandResponse item: demands) {
                        mArrayList.add(item);
                    }
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            }
            else {
                // Any result that is not a success shows the network-error icon. A null result
                // gets the general error text and any other result the unknown-error text.
                loader.setVisibility(View.GONE);
                if (result == null) {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));
                }
                else {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                }
            }
        });

        // The adapter is made on the first search; it and a layout manager are set up on the first
        // search of each view, as a view made again (back from another screen) has none. Later
        // searches only refresh the view.
        if(mRecycleView.getAdapter() == null){
            // Fragment fields outlive the view, so an adapter made for an earlier view is reused
            // with the same mArrayList.
            if (mAdapter == null)
                mAdapter = new DemandeAdapter(getContext(), mArrayList);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);
        }
        else{
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a date picker set to today. The chosen day at local midnight (toMillis(true) ignores
     * the daylight-saving flag) becomes the only value in the given list and is shown as
     * dd/MM/yyyy. No search runs until the next setFilter call sends it.
     */
    private void setDate(TextView textView, Context context, ArrayList<Long> values) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, year, monthOfYear, dayOfMonth) -> {
                    Time chosenDate = new Time();
                    chosenDate.set(dayOfMonth, monthOfYear, year);
                    long dtDob = chosenDate.toMillis(true);
                    CharSequence strDate = DateFormat.format("dd/MM/yyyy", dtDob);
                    textView.setText(strDate);
                    values.clear();
                    values.add(dtDob);
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * The two empty callbacks here fill out the listener interface the class implements. The
     * spinners' own anonymous listeners handle the choices.
     */
    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
