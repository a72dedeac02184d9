/*
 * Navigation directions from the family list screen, giving the action that opens the family
 * declaration screen without arguments.
 */
package ma.itroad.macnss.macnss.ui.family;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ma.itroad.macnss.macnss.R;

public class UserFamilyFragmentDirections {
    /**
     * Private, so the class only serves its static factory method.
     */
    private UserFamilyFragmentDirections() {
    }

    public static NavDirections actionUserFamilyFragmentToUserFamilyDeclarationFragment2() {
        return new ActionOnlyNavDirections(R.id.action_userFamilyFragment_to_userFamilyDeclarationFragment2);
    }
}
