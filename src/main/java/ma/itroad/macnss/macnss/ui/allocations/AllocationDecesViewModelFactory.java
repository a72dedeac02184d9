/*
 * Lets ViewModelProvider build AllocationDecesViewModel with the UserRepository singleton, and
 * throws IllegalArgumentException for any class it cannot supply.
 */
package ma.itroad.macnss.macnss.ui.allocations;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class AllocationDecesViewModelFactory implements ViewModelProvider.Factory {

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // isAssignableFrom is true when the requested class is AllocationDecesViewModel or one of
        // its supertypes, so the new instance always fits T and the unchecked cast holds.
        if(modelClass.isAssignableFrom(AllocationDecesViewModel.class)){
            return (T) new AllocationDecesViewModel(UserRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
