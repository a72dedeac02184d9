/*
 * Supplies SalaryViewModel to ViewModelProviders, which cannot build it alone because its
 * constructor takes a UserRepository; every other class throws IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.salary;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class SalaryViewModelFactory implements ViewModelProvider.Factory{
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // True when modelClass is SalaryViewModel or a supertype of it, such as ViewModel.
            if (modelClass.isAssignableFrom(SalaryViewModel.class)) {
                return (T) new SalaryViewModel(UserRepository.getInstance());
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
}
