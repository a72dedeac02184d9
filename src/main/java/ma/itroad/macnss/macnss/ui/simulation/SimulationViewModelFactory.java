/*
 * Lets ViewModelProviders build SimulationViewModel, which has no no-argument constructor, by
 * passing it the UserRepository singleton; any other requested class gets an
 * IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.simulation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class SimulationViewModelFactory implements ViewModelProvider.Factory {

    @Override
    public  <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(SimulationViewModel.class)) {
            return (T) new SimulationViewModel(UserRepository.getInstance());
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
