/*
 * Shows the account menu, whose password and email entries navigate to their own fragments. The
 * entries only get click handlers when a token is stored locally under "is_auth"; otherwise
 * building the view starts the authentication screen and backs out of this one. The toolbar also
 * acts as back, and the options menu is adjusted to show settings and notifications and hide
 * search.
 */
package ma.itroad.macnss.macnss.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class UserAccountFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountViewModel mViewModel = ViewModelProviders.of(this, new AccountViewModelFactory())
                .get(AccountViewModel.class);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these ids must exist in the host's menu, since the returned item is used without
        // a null check.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        item = menu.findItem(R.id.action_notification);
        item.setVisible(true);
        item = menu.findItem(R.id.action_search);
        item.setVisible(false);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view =  inflater.inflate(R.layout.fragment_user_account, container, false);
        ConstraintLayout passwordConstraintLayout = view.findViewById(R.id.menu_password);
        ConstraintLayout emailConstraintLayout = view.findViewById(R.id.menu_email);
        // The check runs once, when the view is built, so a token stored later only takes effect
        // once the view is recreated.
        if (verifyToken()) {
            passwordConstraintLayout.setOnClickListener(view1 -> {
                // Navigates to the password screen.
                NavDirections action = UserAccountFragmentDirections.actionUserAccountFragmentToUserPasswordFragment();
                Navigation.findNavController(view1).navigate(action);
            });
            emailConstraintLayout.setOnClickListener(view1 -> {
                NavDirections action = UserAccountFragmentDirections.actionUserAccountFragmentToModifyUserFragment();
                Navigation.findNavController(view1).navigate(action);
            });
        } else {
            Intent authIntent = new Intent(getContext(), AuthentificationActivity.class);
            startActivity(authIntent);
            // The view is still returned after this, so the fragment leaves through the back
            // action rather than by failing to build.
            getActivity().onBackPressed();
        }
        View toolbar = view.findViewById(R.id.toolbar_menu);
        // The toolbar goes back through the host activity.
        toolbar.setOnClickListener(view1 -> getActivity().onBackPressed());
        return view;
    }

    private boolean verifyToken() {
        // Only presence matters: any non-null stored value counts as signed in.
        return new UserLocalStorage().getStorage(getContext(),"is_auth") != null;

    }
}
