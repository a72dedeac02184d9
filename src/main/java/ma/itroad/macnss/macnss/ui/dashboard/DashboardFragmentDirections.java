/*
 * Static factories for the navigation actions that leave the user-space destination, one per
 * dashboard tile. Each wraps a single action id in ActionOnlyNavDirections, which carries the id
 * and no arguments. DashboardFragment passes the result to NavController.navigate.
 */
package ma.itroad.macnss.macnss.ui.dashboard;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ma.itroad.macnss.macnss.R;

public class DashboardFragmentDirections {
    /**
     * Private constructor: the class only serves its static methods and is never instantiated.
     */
    private DashboardFragmentDirections() {}

    /**
     * Each call returns a new object. The id must match an action defined on the source
     * destination in the navigation graph, or navigate rejects it.
     */
    public static NavDirections actionNavSpaceToUserCarriereFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_userCarriereFragment);
    }

    public static NavDirections actionNavSpaceToFragmentPrestation() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_fragmentPrestation);
    }

    public static NavDirections actionNavSpaceToUserRightFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_userRightFragment);
    }

    public static NavDirections actionNavSpaceToFollowRequestFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_followRequestFragment);
    }

    public static NavDirections actionNavSpaceToAttestationRequestFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_attestationRequestFragment);
    }

    public static NavDirections actionNavSpaceToDocumentFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_documentFragment);
    }

    public static NavDirections actionNavSpaceToUserSimulationFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_userSimulationFragment);
    }

    public static NavDirections actionNavSpaceToUserFamilyFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_userFamilyFragment);
    }


    public static NavDirections actionNavSpaceToUserAccountFragment() {
        return new ActionOnlyNavDirections(R.id.action_nav_space_to_userAccountFragment);
    }

}
