/*
 * Holds one text LiveData, given a loading message in the constructor and handed to observers only
 * as read-only LiveData.
 */
package ma.itroad.macnss.macnss.ui.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SettingsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SettingsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Content is loading...");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
