/*
 * Builds the navigation action from the about screen to the home activity; the action carries no
 * arguments.
 */
package ma.itroad.macnss.macnss.ui.aboutCnss;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ma.itroad.macnss.macnss.R;

public class AboutCnssFragmentDirections {
  private AboutCnssFragmentDirections() {
  }

  public static NavDirections actionNavCnssToAccueilActivity() {
    return new ActionOnlyNavDirections(R.id.action_nav_cnss_to_accueilActivity);
  }
}
