/*
 * Builds DemandViewModel with the UserRepository singleton when ViewModelProviders asks for it. A
 * request for any other class throws IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.demand;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class DemandViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(DemandViewModel.class))
            return (T) new DemandViewModel(UserRepository.getInstance());
        else
            throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
