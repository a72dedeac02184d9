/*
 * Shows the career menu screen: it inflates its layout, wires the toolbar button to go back and
 * the two entries to navigate to the salary and days history destinations, and adjusts the shared
 * options menu.
 */
package ma.itroad.macnss.macnss.ui.carriere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import ma.itroad.macnss.macnss.R;

/**
 * Career menu: the salary declarations and the declared-days recap.
 */
public class UserCarriereFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onPrepareOptionsMenu on this fragment, and the items
        // would keep whatever visibility an earlier screen gave them.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each findItem assumes the host's menu defines the id; a missing item gives null and
        // setVisible then throws.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ben_fragment_user_carriere, container, false);
        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());
        // The generated directions class carries the nav-graph actions that tie this screen to its
        // two history screens.
        root.findViewById(R.id.ben_salaries).setOnClickListener(v -> Navigation.findNavController(v)
                .navigate(UserCarriereFragmentDirections.actionUserCarriereFragmentToSalaryHistoricFragment()));
        root.findViewById(R.id.ben_days).setOnClickListener(v -> Navigation.findNavController(v)
                .navigate(UserCarriereFragmentDirections.actionUserCarriereFragmentToDaysHistoricFragment()));
        return root;
    }
}
