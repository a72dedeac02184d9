/*
 * Supplies DailyIndemnityViewModel to ViewModelProviders with the UserRepository singleton,
 * because the view model has no no-argument constructor for a default factory to call.
 */
package ma.itroad.macnss.macnss.ui.indemnity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class DailyIndemnityViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts ViewModel itself or another supertype, which then receives
        // this view model.
        if(modelClass.isAssignableFrom(DailyIndemnityViewModel.class)) {
            return (T) new DailyIndemnityViewModel(UserRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
