/*
 * Builds ClaimsViewModel with the shared UserRepository instance, because its constructor requires
 * one. A request for any other class throws IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.claims;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class ClaimsViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(ClaimsViewModel.class)) {
            return (T) new ClaimsViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }


    }
}
