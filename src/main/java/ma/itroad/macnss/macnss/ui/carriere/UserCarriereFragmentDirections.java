/*
 * Builds the two navigation actions that leave the career fragment, to the salary history and days
 * history screens, as NavDirections that carry only an action id and no arguments.
 */
package ma.itroad.macnss.macnss.ui.carriere;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ma.itroad.macnss.macnss.R;

public class UserCarriereFragmentDirections {
  private UserCarriereFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionUserCarriereFragmentToSalaryHistoricFragment() {
    return new ActionOnlyNavDirections(R.id.action_userCarriereFragment_to_salaryHistoricFragment);
  }

  @NonNull
  public static NavDirections actionUserCarriereFragmentToDaysHistoricFragment() {
    return new ActionOnlyNavDirections(R.id.action_userCarriereFragment_to_daysHistoricFragment);
  }
}
