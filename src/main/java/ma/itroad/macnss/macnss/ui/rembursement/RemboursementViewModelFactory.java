/*
 * Creates RemboursementViewModel with the UserRepository singleton, because its constructor takes
 * a repository and is package-private; any other requested class throws IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.rembursement;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class RemboursementViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(RemboursementViewModel.class)) {
            return (T) new RemboursementViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
