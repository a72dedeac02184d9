/*
 * Keeps the LiveData of the latest insurance fetch. Each call to the two-argument
 * getAssuranceMaladie replaces that LiveData with a new one from UserRepository.fetchAssurance, so
 * callers must read the getter again after every fetch.
 */
package ma.itroad.macnss.macnss.ui.assurance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.AssureSearchItem;

//View model class
public class MaladieViewModel extends ViewModel {

    private UserRepository mRepository;

    private MutableLiveData<Result> mutableLiveData;

    MaladieViewModel(UserRepository repository) {
        this.mRepository = repository;
    }

    /**
     * Returns null until the first fetch; MaladieFragment checks for that before removing
     * observers.
     */
    public MutableLiveData<Result> getAssuranceMaladie() {
        return mutableLiveData;
    }

    public void getAssuranceMaladie(AssureSearchItem item, String state){
        mRepository = UserRepository.getInstance();
        // A new LiveData per request means observers of the previous one receive nothing from this
        // fetch.
        mutableLiveData = mRepository.fetchAssurance(item, state);
    }
}
