/*
 * Gives the account menu typed navigation actions to the email and password screens. Each is a
 * NavDirections with no arguments that wraps one action id from the navigation graph.
 */
package ma.itroad.macnss.macnss.ui.account;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ma.itroad.macnss.macnss.R;

public class UserAccountFragmentDirections {
    /**
     * Only static factories are offered, so no instances are made.
     */
    private UserAccountFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionUserAccountFragmentToModifyUserFragment() {
        return new ActionOnlyNavDirections(R.id.action_userAccountFragment_to_modifyUserFragment);
    }

    @NonNull
    public static NavDirections actionUserAccountFragmentToUserPasswordFragment() {
        return new ActionOnlyNavDirections(R.id.action_userAccountFragment_to_userPasswordFragment);
    }
}
