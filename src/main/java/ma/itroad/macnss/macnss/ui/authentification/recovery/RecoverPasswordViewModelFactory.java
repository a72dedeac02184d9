/*
 * Supplies RecoverPasswordViewModel to the lifecycle provider, passing it the UserRepository
 * singleton, and rejects any other requested class with IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.authentification.recovery;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

/**
 * Builds RecoverPasswordViewModel with the shared UserRepository.
 */
public class RecoverPasswordViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The check passes when modelClass is RecoverPasswordViewModel or one of its supertypes,
        // such as ViewModel itself.
        if (modelClass.isAssignableFrom(RecoverPasswordViewModel.class)) {
            return (T) new RecoverPasswordViewModel(
                    UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
