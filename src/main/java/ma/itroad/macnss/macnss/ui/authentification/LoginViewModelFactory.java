/*
 * Lets ViewModelProvider build LoginViewModel with the UserRepository singleton; any other
 * requested class is refused with IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.authentification;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class LoginViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            // The unchecked cast holds because isAssignableFrom ensured T is LoginViewModel or one
            // of its supertypes.
            return (T) new LoginViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
