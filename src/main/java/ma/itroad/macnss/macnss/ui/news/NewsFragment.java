/*
 * Lists news articles in the stored language, optionally filtered by a search query. onCreate gets
 * the NewsViewModel, and onCreateView reads the query from the activity intent and asks the view
 * model for the French or Arabic feed. It then observes the LiveData, whose callback fills
 * mArrayList and notifies the adapter. The adapter and the click listener share that same list:
 * the adapter draws from it, and a click uses its item's fields as the detail screen's arguments.
 */
package ma.itroad.macnss.macnss.ui.news;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.NewsAdapter;
import ma.itroad.macnss.macnss.adapter.RecyclerViewClickListener;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.Feed;
import ma.itroad.macnss.macnss.model.FeedResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.home.HomeViewModel;

public class NewsFragment extends Fragment {
    private NewsViewModel viewModel;
    private HomeViewModel homeViewModel;
    private RecyclerView recyclerView;
    private NewsAdapter mAdapter;
    /**
     * A single list shared by the adapter, the observer that fills it and the click listener that
     * reads it by position.
     */
    private ArrayList<Feed> mArrayList = new ArrayList<>();
    private String query;
    /**
     * The "fr" default is replaced in onCreate. onCreateView does not use this field.
     */
    String mLanguage = "fr";
    final String LANGUAGE_PREF = "x-language";
    UserLocalStorage storage = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        storage = new UserLocalStorage();
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_nothing).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(true);
    }

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_user_news, container, false);
        recyclerView = root.findViewById(R.id.rvNews);

        View menu = root.findViewById(R.id.toolbar_menu);
        menu.setOnClickListener(v -> getActivity().onBackPressed());

        // The activity's intent must have extras, or getString throws. A null query means no
        // filtering.
        Bundle extras = getActivity().getIntent().getExtras();
        query = extras.getString("query");
        TextView networkStatus = root.findViewById(R.id.network_status);
        // Clearing first stops a re-created view from appending the same articles a second time.
        mArrayList.clear();

        storage = new UserLocalStorage();
        // The language is read from storage again each time the view is built.
        String language = storage.getStorage(getContext(), LANGUAGE_PREF);
        // Any stored value other than "fr" loads the Arabic feed.
        if(language.equals("fr")){
            viewModel.initFrench();
        }else{
            viewModel.initArabic();
        }

        // LiveData delivers only once the view lifecycle is started, which happens after
        // onCreateView returns. So mAdapter, which is assigned further down, is already set by the
        // time this callback runs.
        viewModel.getActualityRepository().observe(getViewLifecycleOwner(), result ->{
            // A null result, which the repository sets when a request fails, shows the network
            // error view and message.
            if(result == null){
                root.findViewById(R.id.network_loader).setVisibility(View.GONE);
                root.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
                networkStatus.setText(getString(R.string.erreur));
            }else {
                if (result instanceof Result.Success) {
                    // The cast assumes a Success result always carries a FeedResponse.
                    FeedResponse feedResponse = ((Result.Success<FeedResponse>) result).getData();
                    List<Feed> feedList = feedResponse.getArticleList();

                    // keep only the articles whose title or content matches the search query
                    if (query != null && query.length() > 0) {
                        for (Feed feed : feedList) {
                            Log.d("Nadir::", "news article (0)    " + feed.getTitle());
                            // Matching ignores case and looks at both title and content, skipping
                            // whichever is null. For example, query "rente" matches a title
                            // containing "Rente".
                            if ((feed.getTitle() != null && feed.getTitle().toLowerCase().contains(query.toLowerCase()))
                                    || (feed.getContent() != null && feed.getContent().toLowerCase().contains(query.toLowerCase()))) {
                                mArrayList.add(feed);
                            }
                        }

                    } else {
                        mArrayList.addAll(feedList);
                    }
                     // An empty list, whether from no articles or no matches, hides both the
                     // loader and the error and shows the empty-results text.
                     if (mArrayList.size() < 1) {
                        root.findViewById(R.id.network_loader).setVisibility(View.GONE);
                        root.findViewById(R.id.network_error).setVisibility(View.GONE);
                        networkStatus.setText(getString(R.string.empty_results));
                    } else {
                        // When there are articles, the whole status layout is hidden and the list
                        // is shown.
                        root.findViewById(R.id.network_layout).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any non-null result that is not Success, such as Result.Error, shows the
                    // unknown-error text.
                    root.findViewById(R.id.network_loader).setVisibility(View.GONE);
                    root.findViewById(R.id.network_error).setVisibility(View.GONE);
                    networkStatus.setText(getString(R.string.erreur_inconnu));
                }
            }
        });

        // Reads mArrayList at the clicked position, so that position must match what the adapter
        // is drawing. Null content is replaced by the empty_content string.
        RecyclerViewClickListener listener = (rvView, position) -> {

            NewsFragmentDirections.ActionNavNewsToNewsDetailFragment
                    action = NewsFragmentDirections.actionNavNewsToNewsDetailFragment();
            action.setTitle(mArrayList.get(position).getTitle());
            if(mArrayList.get(position).getContent() == null)
                action.setContent(getString(R.string.empty_content));
            else
                action.setContent(mArrayList.get(position).getContent());
            action.setDate(mArrayList.get(position).getPostDate());
            action.setUrlImage(mArrayList.get(position).getImage());
            Navigation.findNavController(rvView).navigate(action);
        };

        // The adapter is given mArrayList itself, so changes to the list only appear after
        // notifyDataSetChanged is called.
        mAdapter = new NewsAdapter(getContext(), mArrayList, listener);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        mAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);

        return root;
    }
}
