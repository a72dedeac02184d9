/*
 * Declares a ViewModel subclass that adds no state or behaviour.
 */
package ma.itroad.macnss.macnss.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
