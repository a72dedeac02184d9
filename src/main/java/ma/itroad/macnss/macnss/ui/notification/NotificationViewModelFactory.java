/*
 * Lets ViewModelProviders build a NotificationViewModel, which has no no-argument constructor, by
 * passing it the shared UserRepository; a request for any other class throws
 * IllegalArgumentException.
 */
package ma.itroad.macnss.macnss.ui.notification;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import ma.itroad.macnss.macnss.data.UserRepository;

public class NotificationViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(NotificationViewModel.class)) {
            return (T) (new NotificationViewModel(UserRepository.getInstance()));
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
