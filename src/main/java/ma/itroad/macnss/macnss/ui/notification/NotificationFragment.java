/*
 * Shows the signed-in user's notifications for the current year as a list. onCreate gets the view
 * model through its factory and turns on the options menu. onCreateView reads the stored token and
 * username, starts a fetch, and observes the result to switch between the loader/error layout and
 * the list. The adapter and mArrayList belong to the fragment instance and are reused when the
 * view is recreated; the observer refills that shared list in place.
 */
package ma.itroad.macnss.macnss.ui.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.NotificationAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.NotificationObject;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class NotificationFragment extends Fragment{

    private ProgressBar loader;
    private NotificationViewModel mViewModel;
    /**
     * The list the adapter displays; it lives as long as the fragment, not the view.
     */
    private ArrayList<NotificationObject> mArrayList = new ArrayList<>();
    private NotificationAdapter mAdapter;
    private RecyclerView mRecycleView;
    private ImageView networkError;
    private TextView networkStatus;
    private View networkLayout;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        NotificationViewModelFactory factory = new NotificationViewModelFactory();
        mViewModel = ViewModelProviders.of(this, factory).get(NotificationViewModel.class);
        // Without this the framework does not call onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Relies on the host activity's menu defining all three items, since findItem returns null
        // for an id it lacks.
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        settingsItem.setVisible(true);
        notificationItem.setVisible(true);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_user_notification, container, false);
        mRecycleView = view.findViewById(R.id.mRecycleView);
        // The toolbar button acts like the system back button.
        view.findViewById(R.id.toolbar_menu).setOnClickListener(view1 -> {
            getActivity().onBackPressed();
        });
        networkStatus = view.findViewById(R.id.network_status);
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);
        loader = view.findViewById(R.id.network_loader);

        UserLocalStorage userLocalStorage = new UserLocalStorage();
        // The value stored under "is_auth" is used as the request token; null means no user is
        // signed in.
        String token = userLocalStorage.getStorage(getContext(), "is_auth");


        // With no stored token the user is sent to the authentication screen and the host activity
        // is finished.
        if (token == null) {
            startActivity(new Intent(getContext(), AuthentificationActivity.class));
            getActivity().finish();
        }

        // The English locale keeps the four-digit year in ASCII digits whatever the device locale
        // is.
        String currentYear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        userLocalStorage.getStorage(getContext(), "numeroIndividu");
        String login = userLocalStorage.getStorage(getContext(), "username");

        // Search criteria are the stored login and the current year.
        SearchItem searchItem = new SearchItem(login, currentYear);

        // Must run before getNotifications, which returns null until a fetch has happened; each
        // view creation starts a new request and a new LiveData.
        mViewModel.fetchNotifications(searchItem, token);
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed even
        // though the fragment can live on.
        mViewModel.getNotifications().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                // Unchecked cast: a success result is assumed to carry a list of
                // NotificationObject.
                List<NotificationObject> notificationObjectList = (List<NotificationObject>) ((Result.Success) result).getData();
                // For an empty list only the loader is hidden and an empty-results message shown;
                // the list keeps whatever it held before.
                if (notificationObjectList.size() < 1) {
                    loader.setVisibility(View.GONE);
                    networkStatus.setText(getString(R.string.empty_results));
                } else {
                    networkLayout.setVisibility(View.GONE);
                    mRecycleView.setVisibility(View.VISIBLE);
                    // The adapter wraps this same list, so it is refilled in place rather than
                    // replaced; it outlives a recreated view, so it is emptied first.
                    mArrayList.clear();
                    mArrayList.addAll(notificationObjectList);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // A null result is shown as a network error with the error icon; any other
                // non-success result shows an unknown-error message without the icon.
                if (result == null) {
                    loader.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                    networkError.setVisibility(View.VISIBLE);
                    networkStatus.setText(getString(R.string.erreur));
                } else {
                    networkLayout.setVisibility(View.VISIBLE);
                    networkError.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    networkStatus.setText(getString(R.string.erreur_inconnu));
                }
            }
        });

        /**Display notification**/
        if(mAdapter == null) {
            // Built once per fragment instance, so it keeps wrapping mArrayList across view
            // recreation; each new list view is given it below.
            mAdapter = new NotificationAdapter(getContext(), mArrayList);
        } else {
            // On a recreated view the adapter still holds the previous fetch's items, so they are
            // shown at once while the new request runs.
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }
        // Each new RecyclerView needs its own layout manager and must be attached to the reused
        // adapter.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);
        return view;
    }

}
