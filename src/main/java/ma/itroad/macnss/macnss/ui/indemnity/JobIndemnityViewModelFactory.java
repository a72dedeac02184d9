/*
 * Creates JobIndemnityViewModel for ViewModelProviders with the UserRepository singleton, because
 * that view model lacks the no-argument constructor a default factory needs.
 */
package ma.itroad.macnss.macnss.ui.indemnity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class JobIndemnityViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches ViewModel itself or any supertype, which then gets this
        // view model.
        if(modelClass.isAssignableFrom(JobIndemnityViewModel.class)) {
            return (T) new JobIndemnityViewModel(UserRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
