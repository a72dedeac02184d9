/*
 * Holds the LiveData taken from the PrestationRepository singleton; init must run first, because
 * getRepository returns null until then.
 */
package ma.itroad.macnss.macnss.ui.prestation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.PrestationRepository;
import ma.itroad.macnss.macnss.data.Result;

public class PrestationViewModel extends ViewModel {

    private PrestationRepository mRepository;
    private MutableLiveData<Result> mutableLiveData;

    public void init() {
        mRepository = PrestationRepository.getInstance();
        mutableLiveData = mRepository.getItems();
    }

    public MutableLiveData<Result> getRepository() {
        return mutableLiveData;
    }
}
