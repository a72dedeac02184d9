/*
 * Displays one text from FamilyDeclarationViewModel and keeps it current through LiveData, with a
 * back button, settings and notifications shown and search hidden.
 */
package ma.itroad.macnss.macnss.ui.family;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import ma.itroad.macnss.macnss.R;

/**
 * Declaration of a family member: shows what FamilyDeclarationViewModel holds.
 */
public class UserFamilyDeclarationFragment extends Fragment {

    private FamilyDeclarationViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the model to this fragment, so it outlives a rotation
        // and exists before onCreateView observes it.
        mViewModel = ViewModelProviders.of(this).get(FamilyDeclarationViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ben_fragment_user_family_declaration, container, false);
        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());
        TextView textView = root.findViewById(R.id.ben_declaration_text);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a recreated view does not leave a second observer writing to an old TextView.
        mViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
        return root;
    }
}
