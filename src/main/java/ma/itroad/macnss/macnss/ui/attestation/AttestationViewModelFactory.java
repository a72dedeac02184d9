/*
 * Lets ViewModelProvider build AttestationViewModel wired to the UserRepository singleton; any
 * other requested class is refused with IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.attestation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class AttestationViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(AttestationViewModel.class)) {
            // The unchecked cast holds because the check above means T is AttestationViewModel or
            // a supertype of it.
            return (T) new AttestationViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
