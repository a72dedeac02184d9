/*
 * Builds DocumentViewModel with the repository singleton; any other requested class throws
 * IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.document;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class DocumentViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(DocumentViewModel.class)) {
            return (T) new DocumentViewModel(UserRepository.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
