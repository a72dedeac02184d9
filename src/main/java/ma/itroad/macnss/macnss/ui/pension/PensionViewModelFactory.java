/*
 * Lets ViewModelProviders build a PensionViewModel around the UserRepository singleton through its
 * package-visible constructor; asking for a class that is neither PensionViewModel nor one of its
 * supertypes throws IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.pension;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class PensionViewModelFactory implements ViewModelProvider.Factory {

    public PensionViewModelFactory() {
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(PensionViewModel.class)) {
            return (T) new PensionViewModel(
                    UserRepository.getInstance()
            );
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
