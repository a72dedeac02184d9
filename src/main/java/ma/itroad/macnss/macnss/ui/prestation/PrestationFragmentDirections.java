/*
 * Static factories that each return NavDirections wrapping only a navigation action id from R,
 * with no arguments. A caller passes the result to a NavController's navigate, and the id must
 * exist in the navigation graph in use, or navigation fails at runtime. The private constructor
 * keeps the class from being instantiated.
 */
package ma.itroad.macnss.macnss.ui.prestation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ma.itroad.macnss.macnss.R;

public class PrestationFragmentDirections {
  private PrestationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToFamilyAllowanceFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_familyAllowanceFragment);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToUserRightFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_userRightFragment);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToFamilyAllowanceFragment2() {
    // A second action id whose name also points to the family allowance fragment; the graph
    // resolves each id on its own.
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_familyAllowanceFragment2);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToPensionFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_pensionFragment);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToDailyIndemnityFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_dailyIndemnityFragment);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToJobIndemnityFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_jobIndemnityFragment);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToMaladieFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_maladieFragment);
  }

  @NonNull
  public static NavDirections actionFragmentPrestationToRemboursementFragment() {
    return new ActionOnlyNavDirections(R.id.action_fragmentPrestation_to_remboursementFragment);
  }
}
