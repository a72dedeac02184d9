/*
 * Holds the LiveData of the latest pension request for PensionFragment. Each fetchPensions call
 * swaps in a new LiveData from UserRepository, so callers must fetch before observing and must
 * observe getPensions again after each fetch.
 */
package ma.itroad.macnss.macnss.ui.pension;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.PensionSearchItem;

/**
 * returns the information after the recovery of the application display
 */
public class PensionViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveData;

    private MutableLiveData<Result> mutableLiveDataPaiement;

    private UserRepository mRepository;

    PensionViewModel(UserRepository userRepository) {
        this.mRepository = userRepository;
    }

    /**
     * Null until the first fetchPensions call.
     */
    public MutableLiveData<Result> getPensions() {
        return this.mutableLiveData;
    }


    public void fetchPensions(PensionSearchItem pensionSearchItem, String is_auth) {
        this.mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.fetchPensions(pensionSearchItem, is_auth);
    }


}
