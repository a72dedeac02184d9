/*
 * Lets ViewModelProvider build AmoViewModel, whose package-private constructor needs a
 * UserRepository, by passing it the UserRepository singleton; any other requested class raises
 * IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.droits;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class AmoViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(AmoViewModel.class)) {
            return  (T) new AmoViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
