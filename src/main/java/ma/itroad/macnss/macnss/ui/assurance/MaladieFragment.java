/*
 * Lists AssuranceResponse records for one year at a time and opens a dialog of ContentDetails when
 * a card is tapped. onCreate gets the view model and the last stored year. onCreateView parses
 * that year, builds a window of five years ending at it, and wires start, prev, next, end and a
 * typed-year search. Every button writes its year into one shared AssureSearchItem and calls
 * searchItems. searchItems asks the view model for a fresh LiveData, observes it, and refills
 * mArrayList, which the single MaladieAdapter displays. onCreate must run before onCreateView,
 * because the window is derived from the year read there.
 */
package ma.itroad.macnss.macnss.ui.assurance;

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
import ma.itroad.macnss.macnss.adapter.MaladieAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssuranceResponse;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.ContentDetails;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.CardItemClickListener;

public class MaladieFragment extends Fragment {

    private MaladieViewModel mViewModel;

    private RecyclerView mRecycleView;

    /**
     * Backing list handed to MaladieAdapter; searchItems refills it in place so the adapter keeps
     * seeing the same object.
     */
    private ArrayList<AssuranceResponse> mArrayList = new ArrayList<>();

    private CardItemClickListener mListener;

    private MaladieAdapter mAdapter;

    MacnssApplication mApp;

    /**
     * Year string from MacnssApplication. It must parse as an integer, or onCreateView throws
     * NumberFormatException.
     */
    private String year;

    /**
     * Kept between minimumYear and maximumYear by the four buttons, but a typed search can set it
     * outside that range.
     */
    private int currentYear;
    /**
     * Both bounds are overwritten in onCreateView. For example, a stored year of "2019" gives
     * minimumYear 2014 and maximumYear 2019.
     */
    private int minimumYear = 1900;
    private int maximumYear = 2020;
    private int YEAR_INTERVAL = 5;

    private View networkLayout;
    private ImageView networkError;
    private TextView statusText;

    private ProgressBar loader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory is needed because MaladieViewModel takes a repository. Scoping to this
        // fragment keeps the same view model across configuration changes.
        mViewModel = ViewModelProviders.of(this, new MaladieViewModelFactory())
                .get(MaladieViewModel.class);
        mApp = MacnssApplication.getInstance();
        year = mApp.getLastYearAssurance();

        // Without this call onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This screen shows settings and notifications but hides the search action.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    private ViewGroup viewGroup;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_maladie_obligatoire, container, false);
        EditText yearSearch = fragmentView.findViewById(R.id.search);
        EditText yearSearchAlt = fragmentView.findViewById(R.id.search1);

        //Viewgroup
        viewGroup = fragmentView.findViewById(android.R.id.content);

        //Retour arriere
        fragmentView.findViewById(R.id.toolbar_menu).setOnClickListener(view -> {
            getActivity().onBackPressed();
        });

        //loader
        loader = fragmentView.findViewById(R.id.network_loader);

        //RecycleView
        mRecycleView = fragmentView.findViewById(R.id.mRecycleView);

        ImageButton startButton = fragmentView.findViewById(R.id.start);
        ImageButton prevButton = fragmentView.findViewById(R.id.prev);
        ImageButton nextButton = fragmentView.findViewById(R.id.next);
        ImageButton endButton = fragmentView.findViewById(R.id.end);

        TextView yearText = fragmentView.findViewById(R.id.year);

        // Created before searchItems runs, because the adapter captures this listener when it is
        // first built.
        mListener = details -> openDetail(details);

        //Network zone
        networkLayout =  fragmentView.findViewById(R.id.network_layout);
        networkError = fragmentView.findViewById(R.id.network_error);
        statusText = fragmentView.findViewById(R.id.network_status);

        UserLocalStorage localStorage = new UserLocalStorage();
        // isAuth is passed unchanged to every fetch; numeroIndividu and the username feed the
        // search item.
        final String isAuth = localStorage.getStorage(getContext(), "is_auth");
        final String numeroIndividu = localStorage.getStorage(getContext(), "numeroIndividu");
        final String immatriculation = localStorage.getStorage(getContext(), "username");

        // A single search item is shared by all the listeners below; each one sets its year before
        // searching.
        AssureSearchItem searchItem = new AssureSearchItem(immatriculation, numeroIndividu, year);

        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(year);

        currentYear = Integer.parseInt(year);
        yearText.setText(String.valueOf(currentYear));
        yearSearch.setText(String.valueOf(currentYear));

        ImageButton searchAction = fragmentView.findViewById(R.id.searchAction);
        searchAction.setOnClickListener(view -> {
            // Only text longer than three characters triggers a search, for example "2018". The
            // typed year is not clamped, so if it is above the window, next drops it to
            // maximumYear, and if below, prev raises it to minimumYear.
            if(yearSearch.getText().toString().trim().length() > 3){
                currentYear = Integer.parseInt(yearSearch.getText().toString());
                searchItem.setAnnee(String.valueOf(currentYear));
                yearText.setText(String.valueOf(currentYear));
                searchItems(searchItem, isAuth);
            }
        });

        //Load rubriques
        searchItems(searchItem, isAuth);

        // startButton jumps to the first year of the window.
        startButton.setOnClickListener(view -> {
            yearText.setText(String.valueOf(minimumYear));
            yearSearch.setText(String.valueOf(minimumYear));
            currentYear = minimumYear;
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, isAuth);
        });

        // endButton jumps to the last year of the window.
        endButton.setOnClickListener(view -> {
            yearText.setText(String.valueOf(maximumYear));
            yearSearch.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, isAuth);
        });

        // nextButton steps forward one year, capped at maximumYear; at the cap it
        // reloads the same year.
        nextButton.setOnClickListener(view -> {
            // At the cap the year stays put but is still reloaded. With maximumYear 2019 and
            // currentYear 2019, a tap reloads 2019.
            if(currentYear < maximumYear){
                currentYear++;
            }else {
                currentYear = maximumYear;
            }
            yearText.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, isAuth);
        });

        // prevButton steps back one year, floored at minimumYear.
        prevButton.setOnClickListener(view -> {
            // With minimumYear 2014 and currentYear 2014, a tap keeps 2014 and reloads it.
            if(currentYear > minimumYear){
                currentYear--;
            }else {
                currentYear = minimumYear;
            }
            yearText.setText(String.valueOf(currentYear));
            yearSearch.setText(String.valueOf(currentYear));
            searchItem.setAnnee(String.valueOf(currentYear));
            searchItems(searchItem, isAuth);
        });

        return fragmentView;
    }

    /**
     * Shows the loading state, swaps in a new LiveData for the request, and binds the list. The
     * observer then replaces the loading state with the rows, an empty message or an error.
     */
    private void searchItems(AssureSearchItem searchItem, final String isAuth){
        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        statusText.setText(R.string.load);
        networkLayout.setVisibility(View.VISIBLE);
        // The previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getAssuranceMaladie() != null) mViewModel.getAssuranceMaladie().removeObservers(getViewLifecycleOwner());
        // Replaces the view model's LiveData with a new one from the repository, so the getter
        // below returns the object for this request.
        mViewModel.getAssuranceMaladie(searchItem, isAuth);
        // The observer is tied to the view lifecycle, so it is dropped automatically when the view
        // is destroyed.
        mViewModel.getAssuranceMaladie().observe(getViewLifecycleOwner(), result -> {
            // A null result is shown as a generic error, and the stored year is left unchanged.
            if (result == null) {
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.erreur));
            }else {
                if (result instanceof Result.Success) {
                    loader.setVisibility(View.GONE);
                    // Unchecked cast: the data inside a Success is expected to be a list of
                    // AssuranceResponse.
                    List<AssuranceResponse> res = ((List<AssuranceResponse>) ((Result.Success) result).getData());

                    // An empty list shows the empty image and a message ending in the year, for
                    // example "… 2017", and leaves mArrayList as it was.
                    if(res.size() < 1){
                        networkError.setVisibility(View.VISIBLE);
                        networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                        networkLayout.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.empty_maladie_assurance) +" "+ currentYear);
                    }else{
                        mArrayList.clear();
                        networkLayout.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                        mArrayList.addAll(res);
                        // Only a non-empty success stores the year, so the next onCreate starts
                        // its window there.
                        mApp.setLastYearAssurance(searchItem.getAnnee());

                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // This local shadows the currentYear field and holds the device clock's year,
                    // stored with setLastYearAssurance.
                    String currentYear = new SimpleDateFormat("yyyy").format(new Date());
                    mApp.setLastYearAssurance(currentYear);
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    statusText.setText(getString(R.string.erreur_inconnu));
                }
            }
        });

        // The adapter is created on the first search only, and given to each new view's list on
        // its first search. It is given mArrayList, which is refilled in place with clear and
        // addAll rather than replaced.
        if (mRecycleView.getAdapter() == null) {
            if (mAdapter == null) mAdapter = new MaladieAdapter(getContext(), mArrayList, mListener);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);

        } else {
            // Reached on every search after the first on this view. It redraws the current rows
            // while the new request is still pending.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a non-cancelable dialog listing the tapped card's details. The details are copied into
     * a new list, so the adapter does not hold the caller's list.
     */
    private void openDetail(List<ContentDetails> detailsList){

        AlertDialog.Builder builderForDetail = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_content_details, viewGroup, true);
        builderForDetail.setView(dialogView);
        // Back presses and outside taps do not close the dialog; only the close button wired below
        // dismisses it.
        builderForDetail.setCancelable(false);
        ImageView buttonClose = dialogView.findViewById(R.id.moreBtn);

        RecyclerView mRecycleViewDetail;
        mRecycleViewDetail = dialogView.findViewById(R.id.mRecycleview);

        ArrayList<ContentDetails> mContentDetailsArrayList = new ArrayList<>();
        mContentDetailsArrayList.addAll(detailsList);

        CardIdemAdapter mAdapterDetail = new CardIdemAdapter(getContext(), mContentDetailsArrayList);
        mRecycleViewDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleViewDetail.setAdapter(mAdapterDetail);
        mRecycleViewDetail.setItemAnimator(new DefaultItemAnimator());
        mRecycleViewDetail.setNestedScrollingEnabled(true);
        mAdapterDetail.notifyDataSetChanged();

        //Ajouter les informations correspondentes
        AlertDialog alertDialogDetail = builderForDetail.create();

        buttonClose.setOnClickListener(v -> alertDialogDetail.dismiss());
        alertDialogDetail.show();
    }

}
