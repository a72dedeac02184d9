/*
 * Builds FamilyViewModel with the UserRepository instance for ViewModelProviders, since its
 * constructor takes an argument.
 */
package ma.itroad.macnss.macnss.ui.family;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class FamilyViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True when the requested class is FamilyViewModel or one of its supertypes; any other
        // class throws.
        if (modelClass.isAssignableFrom(FamilyViewModel.class)) {
            return (T) new FamilyViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
