/*
 * Holds the notification LiveData for the notification screen. The factory creates it with a
 * UserRepository, and each fetchNotifications call swaps in a new LiveData, so observers must
 * attach after the call.
 */
package ma.itroad.macnss.macnss.ui.notification;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.SearchItem;

public class NotificationViewModel extends ViewModel {
    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveData;

    NotificationViewModel(UserRepository repository) {
        this.mRepository = repository;
    }

    /**
     * Returns null until fetchNotifications has run.
     */
    public MutableLiveData<Result> getNotifications() {
        return mutableLiveData;
    }

    public void fetchNotifications(SearchItem searchItem, String token) {
        // The repository passed to the constructor is replaced here by
        // UserRepository.getInstance().
        mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.getNotification(searchItem, token);
    }
}
