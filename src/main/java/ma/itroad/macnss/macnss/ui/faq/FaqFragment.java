/*
 * Shows a searchable FAQ list. onCreate reads the stored language and gets the view model, and
 * onCreateView builds the list and search box, then calls loadFaqs, which starts the fetch and
 * observes its result. On a Success, entries are parsed from JSON text chosen by language, staged
 * in mResults, deduplicated by question into mArrayList and passed to FaqAdapter. A null or other
 * result shows the network error panel instead. Typing in the search box calls filterItems, which
 * gives the adapter a filtered copy of mArrayList and leaves mArrayList unchanged.
 */
package ma.itroad.macnss.macnss.ui.faq;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.FaqAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.Faq;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.Translation;

public class FaqFragment extends Fragment {

    private FaqViewModel mViewModel;
    private FaqAdapter mAdapter;
    private EditText search;
    private RecyclerView mRecycleView;
    /**
     * Full deduplicated list that filterItems reads but never changes; loadFaqs replaces the
     * reference on each Success.
     */
    private List<Faq> mArrayList = new ArrayList<>();
    /**
     * Staging list filled from the parsed JSON on each Success before it is copied into
     * mArrayList; filterItems clears it.
     */
    private List<Faq> mResults = new ArrayList<>();
    private TextView emptyList;
    private String FAQ_CATEGORY = "1";
    /**
     * Minimum query length that triggers matching: with 2, typing "a" still shows every entry and
     * "ab" starts filtering.
     */
    private int AUTOCOMPLETE_LENGTH = 2;


    private TextView networkStatus;
    private ImageView networkError;
    private ConstraintLayout networkLayout;
    private ProgressBar loadingProgressBar;
    private int currentColor = 1;
    private Translation translation;

    /** DATA */
    List<Faq> mData = new ArrayList<Faq>();

    final String LANGUAGE_PREF  = "x-language";
    UserLocalStorage storage = null;
    String mLanguage = "fr";

    String tns = "4";
    String assure = "1";
    String employeur = "2";
    String maison = "3";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storage = new UserLocalStorage();
        // Only the value "ar" later selects Translation.getFaqs; any other value, null included,
        // selects getFaqsFr.
        mLanguage = storage.getStorage(getContext(),LANGUAGE_PREF);

        translation = new Translation();
        mViewModel = ViewModelProviders.of(this).get(FaqViewModel.class);


        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notification are shown and the toolbar search item is hidden; searching
        // here goes through the search EditText instead.
        MenuItem item=menu.findItem(R.id.action_settings);
        item.setVisible(true);

        item=menu.findItem(R.id.action_notification);
        item.setVisible(true);

        item=menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_faq, container, false);

        search = view.findViewById(R.id.search);
        mRecycleView = view.findViewById(R.id.rvFaqs);
        emptyList = view.findViewById(R.id.result_number);
        // Stays disabled until the first result reaches the observer in loadFaqs, so no filtering
        // runs before mArrayList is filled.
        search.setEnabled(false);

        // The adapter starts on the initial mArrayList instance; because loadFaqs later replaces
        // that field, it hands the new list over through setmList.
        mAdapter = new FaqAdapter(getContext(), mArrayList);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);


        networkStatus = view.findViewById(R.id.network_status);
        networkError = view.findViewById(R.id.network_error);
        networkLayout = view.findViewById(R.id.network_layout);
        loadingProgressBar = view.findViewById(R.id.network_loader);


        View menu = view.findViewById(R.id.toolbar_menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }

        });

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Runs on every change with the whole current text, not just the edited part.
                filterItems(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };

        search.addTextChangedListener(textWatcher);



        loadFaqs();
        return view;
    }


    /**
     * Entries with a null question or answer are dropped, which filterItems relies on when it
     * lowercases both fields. The TreeSet compares by question only, so the first entry for a
     * question is kept and later ones are discarded, and the output is sorted by question in
     * case-sensitive String order. For example, [B, A, B2], where B2 repeats B's question, yields
     * [A, B].
     */
    public List<Faq> removeDuplicates(List<Faq> faqs) {

        // using TreeSet
        Set<Faq> fset = faqs.stream()
                .filter(item -> item.getQuestion() != null && item.getAnswer() != null)
                .collect(Collectors.toCollection(
                        () -> new TreeSet<>(Comparator.comparing(Faq::getQuestion))
                ));

        List<Faq> distinctList = new ArrayList<>();
        distinctList.addAll(fset);
        return distinctList;


    }


    private void loadFaqs(){
        // Only the first call creates the LiveData; without it getResults would return null.
        mViewModel.fetchFaqs();
        emptyList.setVisibility(View.GONE);
        // Bound to the view lifecycle, so a recreated view observes again and receives the last
        // result at once.
        mViewModel.getResults().observe(getViewLifecycleOwner(), result -> {
            search.setEnabled(true);
            if(result == null){
                loadingProgressBar.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
                networkError.setVisibility(View.VISIBLE);
                networkStatus.setText(getString(R.string.erreur));

            }else if(result instanceof Result.Success){
                // A Success only signals that the list may be shown; the result object itself is
                // not read, and the entries come from the JSON text Translation returns.
                if (!"ar".equals(mLanguage)){
                    String jsonArray = Translation.getFaqsFr(getContext());
                    Type listType = new TypeToken<List<Faq>>() {}.getType();
                    List<Faq> faqs = new Gson().fromJson(jsonArray, listType);
                    mResults.addAll(faqs);

                } else {
                    String jsonArray = Translation.getFaqs(getContext());
                    Type listType = new TypeToken<List<Faq>>() {}.getType();
                    List<Faq> faqs = new Gson().fromJson(jsonArray, listType);
                    // Takes exactly the first ten parsed entries, so this JSON must hold at least
                    // ten items.
                    for (int i =0 ;i<10;i++){
                        mResults.add(faqs.get(i));
                    }
                }
                mRecycleView.setVisibility(View.VISIBLE);
                networkLayout.setVisibility(View.GONE);

                // Update the array list with new updated data
                mArrayList.clear();
                mArrayList.addAll(mResults);
                // Entries appended to mResults on a repeated emission collapse here, because
                // duplicates are removed by question. The new list replaces the field, so the
                // adapter is given it too.
                mArrayList = removeDuplicates(mArrayList);
                mAdapter.setmList(mArrayList);
                // Shows the empty-list message when deduplication leaves nothing.
                if (mArrayList.size() ==0){
                    emptyList.setVisibility(View.VISIBLE);
                }
                // Notify DataSetChanged
                mAdapter.notifyDataSetChanged();


            }else{
                networkError.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
                networkStatus.setText(getString(R.string.erreur_inconnu));
            }
        });


        // Runs right after the observer is registered and before any result arrives, so the list
        // is visible with whatever it holds at that moment.
        mAdapter.notifyDataSetChanged();
        mRecycleView.setVisibility(View.VISIBLE);


    }

    private void filterItems(String text){
        emptyList.setVisibility(View.GONE);
        mResults.clear();
        if(mArrayList == null){
            loadingProgressBar.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkError.setVisibility(View.VISIBLE);
            networkStatus.setText(getString(R.string.erreur));

        }
        // A fresh list per call, handed to the adapter below.
        List<Faq> filtered = new ArrayList<>();

        // Under two characters the adapter gets every entry. From two on, an entry is kept when
        // the lowercased text occurs in its lowercased question or answer, so "Carte" matches
        // "carte".
        if (text.length() < AUTOCOMPLETE_LENGTH ){
            for(Faq entry : mArrayList) {
                filtered.add(entry);
            }
        }else if(text.length() >= AUTOCOMPLETE_LENGTH ){
            for(Faq entry : mArrayList) {

                if (entry.getQuestion().toLowerCase().contains(text.toLowerCase())
                        ||entry.getAnswer().toLowerCase().contains(text.toLowerCase())){
                    filtered.add(entry);
                }
            }
        }

        mRecycleView.setVisibility(View.VISIBLE);
        networkLayout.setVisibility(View.GONE);
        if (filtered.size() ==0){
            emptyList.setVisibility(View.VISIBLE);
        }

        // The adapter now holds this filtered copy; the next change rebuilds it from mArrayList,
        // so clearing the text brings every entry back.
        mAdapter.setmList(filtered);
        mAdapter.notifyDataSetChanged();

    }

}
