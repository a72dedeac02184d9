/*
 * Holds agency office data from AgencyRepository and a placeholder text. getRepository returns
 * null until init has run, while the text LiveData already has its value from the constructor.
 */
package ma.itroad.macnss.macnss.ui.family;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.AgencyRepository;
import ma.itroad.macnss.macnss.model.AgencyResponse;

public class FamilyDeclarationViewModel extends ViewModel {
    private AgencyRepository mRepository;
    private MutableLiveData<AgencyResponse> mutableLiveData;

    /**
     * Each call asks the repository again and replaces the held LiveData, so earlier observers of
     * getRepository keep the old instance.
     */
    public void init() {
        mRepository = AgencyRepository.getInstance();
        mutableLiveData = mRepository.getOffices();
    }

    public LiveData<AgencyResponse> getRepository() {
        return mutableLiveData;
    }

    private MutableLiveData<String> mText;

    public FamilyDeclarationViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Content is loading...");
    }

    public LiveData<String> getText() {
        return mText;
    }

}
