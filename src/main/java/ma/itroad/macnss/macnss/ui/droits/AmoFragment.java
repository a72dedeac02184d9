/*
 * Shows MaladieResponse records for one year at a time, fetched through AmoViewModel, and lets the
 * user narrow the search by year, family member and start date. Every control writes into one
 * shared MaladieSearchItem, and getAmos sends that item and then swaps between the loading or
 * error layout and the RecyclerView according to the Result it observes. onCreate builds the view
 * models and the search item. onCreateView reads the token, ids and language from
 * UserLocalStorage, fills the search item, wires the controls and starts a first load. The year
 * buttons and the filter button reload, while the spinner and the date picker only change fields
 * for the next load.
 */
package ma.itroad.macnss.macnss.ui.droits;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.AmoAdapter;
import ma.itroad.macnss.macnss.adapter.CustomSpinnerAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.FamilyMemberResponse;
import ma.itroad.macnss.macnss.model.MaladieResponse;
import ma.itroad.macnss.macnss.model.MaladieSearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.family.FamilyViewModel;
import ma.itroad.macnss.macnss.ui.family.FamilyViewModelFactory;
import ma.itroad.macnss.macnss.util.CardItemClickListener;
import ma.itroad.macnss.macnss.util.Translation;

public class AmoFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Backing list handed to AmoAdapter; getAmos empties and refills this same instance so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<MaladieResponse> mArrayList;
    /**
     * The same instance is given to CustomSpinnerAdapter, so entries added by the family observer
     * appear once notifyDataSetChanged is called.
     */
    private ArrayList<String> mFamilyArrayList;
    private RecyclerView mRecycleView;
    private AmoAdapter mAdapter;
    private CardItemClickListener mListener;
    private TextView dateTextView, tv;
    private Button filterBtn;
    private Spinner spinnerFamily;
    private CustomSpinnerAdapter mSpinnerAdapter;
    private String token, numero, immatriculation, member;
    private ProgressBar loader;
    private View networkLayout;
    private ImageView networkError;
    /**
     * These defaults are replaced in onCreateView: a current year Y gives the range Y-5 to Y, six
     * selectable years.
     */
    private int minimumYear = 2015, maximumYear = 2020;
    private int YEAR_INTERVAL = 5, currentYear;
    private AmoViewModel mViewModel;
    private FamilyViewModel mFamilyViewModel;
    MacnssApplication mApp;
    /**
     * Created once in onCreate, so the chosen year, member and date outlive a rebuilt view; every
     * control mutates it and each getAmos sends it.
     */
    private MaladieSearchItem maladieSearchItem;
    private String mLanguage = "fr";

    /**
     * Storage key of the language preference read in onCreateView.
     */
    final String LANGUAGE_PREF = "x-language";

    /**
     * Lists are created with the fragment instance, not with each view, which is why onCreateView
     * clears the family list before reuse.
     */
    public AmoFragment() {
        mArrayList = new ArrayList<>();
        mFamilyArrayList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment through factories, because AmoViewModel
        // needs a UserRepository passed to its constructor.
        mViewModel = ViewModelProviders.of(this,
                new AmoViewModelFactory())
                .get(AmoViewModel.class);
        mFamilyViewModel = ViewModelProviders.of(this,
                new FamilyViewModelFactory())
                .get(FamilyViewModel.class);

        mApp = MacnssApplication.getInstance();
        maladieSearchItem = new MaladieSearchItem();

        // Without this call onPrepareOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // This screen shows the settings and notification actions and hides search.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_user_amo, container, false);
        dateTextView = view.findViewById(R.id.search1);
        spinnerFamily = view.findViewById(R.id.mSpinner);
        TextView yearTextView = view.findViewById(R.id.year);
        View backButton = view.findViewById(R.id.toolbar_menu);
        backButton.setOnClickListener(v -> getActivity().onBackPressed());

        loader = view.findViewById(R.id.network_loader);
        mRecycleView = view.findViewById(R.id.mRecycleView);
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);
        tv = view.findViewById(R.id.network_status);
        filterBtn = view.findViewById(R.id.searchAction);

        UserLocalStorage mLocalStorage = new UserLocalStorage();
        // The value stored under "is_auth" is used as the token for both the family request and
        // every getAmos request.
        token = mLocalStorage.getStorage(getContext(), "is_auth");

        ImageButton startButton = view.findViewById(R.id.start);
        ImageButton prevButton = view.findViewById(R.id.prev);
        ImageButton nextButton = view.findViewById(R.id.next);
        ImageButton endButton = view.findViewById(R.id.end);
        // Start jumps straight to minimumYear and reloads.
        startButton.setOnClickListener(v -> {
            yearTextView.setText(String.valueOf(minimumYear));
            currentYear = minimumYear;
            maladieSearchItem.setAnnee(String.valueOf(currentYear));
            getAmos();
        });

        //handle click action on the end button
        endButton.setOnClickListener(v -> {
            yearTextView.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;
            maladieSearchItem.setAnnee(String.valueOf(currentYear));
            getAmos();
        });

        // Next stops at maximumYear: at Y it stays Y, yet the click still reloads that same year.
        nextButton.setOnClickListener(v -> {
            if (currentYear < maximumYear) {
                currentYear++;
            } else {
                currentYear = maximumYear;
            }
            yearTextView.setText(String.valueOf(currentYear));
            maladieSearchItem.setAnnee(String.valueOf(currentYear));
            getAmos();
        });

        // Prev mirrors Next at minimumYear: from Y-5 a click keeps Y-5 and reloads it.
        prevButton.setOnClickListener(v -> {
            if (currentYear > minimumYear) {
                currentYear--;
            } else {
                currentYear = minimumYear;
            }
            yearTextView.setText(String.valueOf(currentYear));
            maladieSearchItem.setAnnee(String.valueOf(currentYear));
            getAmos();
        });

        Translation translation = new Translation();
        // The stored language decides both how family natures are labelled and which matching
        // onItemSelected uses.
        mLanguage = mLocalStorage.getStorage(getContext(), LANGUAGE_PREF);

        // Filter reloads with whatever the search item currently holds, so a spinner or date
        // change takes effect only here or on a year button.
        filterBtn.setOnClickListener(v -> getAmos());

        numero = mLocalStorage.getStorage(getContext(), "numeroIndividu");

        immatriculation = mLocalStorage.getStorage(getContext(), "username");

        // This local currentYear shadows the int field of the same name; Locale.ENGLISH keeps the
        // year string in Western digits whatever the device locale.
        String currentYear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        maladieSearchItem.setAnnee(currentYear);
        maladieSearchItem.setImmatriculation(immatriculation);
        maladieSearchItem.setNumeroIndividu(numero);
        // Start date stays empty until a date is picked, even though today's date is displayed.
        maladieSearchItem.setDateDebut("");

        // This item is used only for the family request; the search itself goes through
        // maladieSearchItem.
        AssureSearchItem assureSearchItem = new AssureSearchItem(immatriculation, numero, currentYear);

        // Range ends at the current year and starts YEAR_INTERVAL years earlier.
        minimumYear = Integer.parseInt(currentYear) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(currentYear);
        this.currentYear = Integer.parseInt(currentYear);
        yearTextView.setText(String.valueOf(this.currentYear));
        // The all-members label stays at position 0 and maps to "tous" in onItemSelected. Family
        // natures are appended after it. The list is emptied first, as a view built again after
        // the back stack would otherwise list every entry twice.
        mFamilyArrayList.clear();
        mFamilyArrayList.add(getString(R.string.all_members));
        // The request starts before the observer is attached; LiveData hands the result to the
        // observer once it is delivered.
        mFamilyViewModel.getFamily(assureSearchItem, token);

        mFamilyViewModel.getFamilyMembers().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                List<FamilyMemberResponse> familyMembers = ((Result.Success<List<FamilyMemberResponse>>)
                        result).getData();
                ArrayList<String> nature = new ArrayList<>();
                for (FamilyMemberResponse familyMemberResponse : familyMembers) {
                    // With the stored language "ar", each nature goes through Translation.translate with
                    // "fr". Otherwise the server value is used as is.
                    if (mLanguage.equals("ar"))
                        nature.add(translation.translate(getContext(), familyMemberResponse.getNature(), "fr"));
                    else nature.add(familyMemberResponse.getNature());
                }
                // removing duplicated elements
                Set<String> set = new HashSet<>(nature);

                // HashSet drops duplicates but iterates in no set order, so [Enfant, Enfant,
                // Conjoint] adds two entries after the all-members label, in any order.
                mFamilyArrayList.addAll(new ArrayList<>(set));

                // mSpinnerAdapter is assigned a few lines below; during onCreateView the view
                // lifecycle is not yet started, so LiveData cannot call this observer before that.
                mSpinnerAdapter.notifyDataSetChanged();
            }
        });

        // Selecting an entry only sets membre; no reload happens until a year or filter button is
        // clicked.
        spinnerFamily.setOnItemSelectedListener(this);
        mSpinnerAdapter = new CustomSpinnerAdapter(getContext(), mFamilyArrayList);
        spinnerFamily.setAdapter(mSpinnerAdapter);

        // Display format only; the search uses yyyy-MM-dd, set from the picker.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        dateTextView.setText(currentDate);
        dateTextView.setOnClickListener(v -> {

            Calendar calendar = Calendar.getInstance();
            int CurrentYear = calendar.get(Calendar.YEAR);
            int CurrentMonth = calendar.get(Calendar.MONTH);
            int CurrentDay = calendar.get(Calendar.DAY_OF_MONTH);

            // The picker always opens on today, not on a previously chosen date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), (view1, year, month, day) -> {
                // Time.set takes a month from 0 to 11 like the picker callback, so no shift is
                // needed: picking day 5 of month index 2 shows "05/03/yyyy" and sends
                // "yyyy-03-05".
                Time chosenDate = new Time();
                chosenDate.set(day, month, year);
                long dt1 = chosenDate.toMillis(true);
                CharSequence dat1 = DateFormat.format("dd/MM/yyyy", dt1);
                // this date is for displaying
                dateTextView.setText(dat1);
                // this date is sent with the search
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dt1);
                maladieSearchItem.setDateDebut(date);
            }, CurrentYear, CurrentMonth, CurrentDay);

            datePickerDialog.show();
        });

        // First load asks for all members, the current year and an empty start date.
        maladieSearchItem.setMembre("tous");
        getAmos();

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Maps the selected label to a search key by substring match on its lowercase text, the
        // first match winning; labels matching none, such as the all-members label, give "tous".
        if (mLanguage.equals("ar")) {
            if (mFamilyArrayList.get(position).toLowerCase().contains(getString(R.string.amo_assure)))
                maladieSearchItem.setMembre("assure");
            else if (mFamilyArrayList.get(position).toLowerCase().contains(getString(R.string.amo_conjoint)))
                maladieSearchItem.setMembre("conjoint");
            else if (mFamilyArrayList.get(position).toLowerCase().contains(getString(R.string.amo_enfant)))
                maladieSearchItem.setMembre("enfant");
            else maladieSearchItem.setMembre("tous");
        } else {
            // French labels are matched on fixed fragments: "Assuré" lowercased contains "assur"
            // and maps to "assure", "Enfant" maps to "enfant".
            if (mFamilyArrayList.get(position).toLowerCase().contains("assur"))
                maladieSearchItem.setMembre("assure");
            else if (mFamilyArrayList.get(position).toLowerCase().contains("conjoint"))
                maladieSearchItem.setMembre("conjoint");
            else if (mFamilyArrayList.get(position).toLowerCase().contains("enfant"))
                maladieSearchItem.setMembre("enfant");
            else maladieSearchItem.setMembre("tous");
        }
    }

    /**
     * An empty selection leaves membre at its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * This method is used to display the list of amos.
     */
    private void getAmos () {
        // Loading state: progress and status text visible, list and error icon hidden until a
        // result arrives.
        networkLayout.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);

        mRecycleView.setVisibility(View.GONE);
        networkError.setVisibility(View.GONE);
        tv.setText(R.string.load);

        // The previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getFamilyAmo() != null) mViewModel.getFamilyAmo().removeObservers(getViewLifecycleOwner());
        // getAmo replaces the view model's LiveData with a new one, so observing must come after
        // this call to watch the current request.
        mViewModel.getAmo(maladieSearchItem, token);
        mViewModel.getFamilyAmo().observe(getViewLifecycleOwner(), amoResults -> {
            // A null result is shown the same way as a non-Success result, with the network error
            // icon and unknown-error text.
            if (amoResults == null) {
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
                networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                tv.setText(getString(R.string.erreur_inconnu));
            } else if (amoResults instanceof  Result.Success) {
                List<MaladieResponse> amo = ((Result.Success<List<MaladieResponse>>) amoResults).getData();
                // An empty list shows the empty-results icon and text and keeps the list hidden.
                if (amo != null && amo.size() < 1) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    networkLayout.setVisibility(View.VISIBLE);
                    tv.setText(getString(R.string.empty_results));
                } else {
                    // Clearing and refilling in place keeps the adapter bound to the same list.
                    mArrayList.clear();
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    mArrayList.addAll(amo);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                loader.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
                networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                tv.setText(getString(R.string.erreur_inconnu));
            }
        });

        // The adapter is created only once; each new view's list gets it and a layout manager on
        // its first call. Later calls reuse them over the same list.
        if (mRecycleView.getAdapter() == null) {
            if (mAdapter == null) mAdapter = new AmoAdapter(getContext(), mArrayList);
            mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycleView.setAdapter(mAdapter);

            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            mRecycleView.setNestedScrollingEnabled(true);
        } else {
            // On a reused list the adapter is refreshed at once, before the new result arrives,
            // and the list is made visible again.
            mAdapter.notifyDataSetChanged();
            // show the list again
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }
}
