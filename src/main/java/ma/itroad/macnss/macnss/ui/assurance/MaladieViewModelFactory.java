/*
 * Supplies MaladieViewModel to ViewModelProvider with the UserRepository singleton, and rejects
 * any other class with IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.assurance;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class MaladieViewModelFactory implements ViewModelProvider.Factory {

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // True only for MaladieViewModel or its supertypes, which makes the unchecked cast to T
        // hold.
        if(modelClass.isAssignableFrom(MaladieViewModel.class)){
            return (T) new MaladieViewModel(UserRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
