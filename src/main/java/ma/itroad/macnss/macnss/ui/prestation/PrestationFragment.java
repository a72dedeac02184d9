/*
 * Shows a fixed list of six benefit entries in a RecyclerView, each built from a localized label
 * and a key string, when the view is created. The fragment joins the options menu so it can show
 * settings and hide the notification and search actions. Before the list is built, onCreateView
 * reads the stored "is_auth" value. When that value is absent, it starts the authentication screen
 * and finishes the host activity, and setUp still runs afterwards on the inflated view.
 */
package ma.itroad.macnss.macnss.ui.prestation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.PrestationAdapter;
import ma.itroad.macnss.macnss.model.Prestation;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class PrestationFragment extends Fragment {

    private RecyclerView mRecycleView;
    private PrestationAdapter mAdapter;
    /**
     * Backing list shared with the adapter; setUp clears it before refilling, so recreating the
     * view does not add a second copy of the six entries.
     */
    private ArrayList<Prestation> mArrayList = new ArrayList<>();
    /**
     * Hidden in setUp because the entries are built locally and no loading or error state is ever
     * shown here.
     */
    private ConstraintLayout networkLayout;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The host menu must contain all three item ids, because findItem returns null for a
        // missing id and setVisible on it would throw.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        // disable notification icon on this fragment
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_prestation, container, false);

        mRecycleView = root.findViewById(R.id.mRecycleView);
        networkLayout = root.findViewById(R.id.network_layout);

        // The toolbar button hands back navigation to the host activity's back handling.
        root.findViewById(R.id.toolbar_menu).setOnClickListener((View v) -> {
            getActivity().onBackPressed();
        });

        UserLocalStorage localStorage = new UserLocalStorage();

        String auth = localStorage.getStorage(getContext(), "is_auth");
        // A null stored flag sends the user to AuthentificationActivity and finishes the host;
        // setUp below still runs on this view.
        if (auth == null) {
            startActivity(new Intent(getContext(), AuthentificationActivity.class));
            getActivity().finish();
        }

        setUp();
        return root;

    }
    private void setUp() {
        ArrayList<Prestation> itemsPrestation = new ArrayList<>();
        // Insertion order is the display order; each label is paired with a key string passed
        // along to PrestationAdapter, for example the reimbursement label with "payment".
        itemsPrestation.add(new Prestation(getString(R.string.txt_allocation), "allocation"));
        itemsPrestation.add(new Prestation(getString(R.string.txt_assurance),"assurance"));
        itemsPrestation.add(new Prestation(getString(R.string.txt_indemnity), "indemnity"));
        itemsPrestation.add(new Prestation(getString(R.string.txt_pension),"pension"));
        itemsPrestation.add(new Prestation(getString(R.string.txt_reimbursement),"payment"));
        itemsPrestation.add(new Prestation(getString(R.string.txt_jobs_indemnity),"jobs"));

        mArrayList.clear();
        mArrayList.addAll(itemsPrestation);

        mRecycleView.setVisibility(View.VISIBLE);
        networkLayout.setVisibility(View.GONE);
        // The adapter wraps mArrayList itself, so later changes to that list show after a notify.
        mAdapter = new PrestationAdapter(getContext(), mArrayList);
        mAdapter.notifyDataSetChanged();

        // A layout manager must be set before the RecyclerView can lay out any rows.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);

    }

}
