/*
 * Holds a UserRepository and a LiveData of Result meant for an allocations screen. Its constructor
 * is package-private, so AllocationDecesViewModelFactory in this package builds it with the
 * repository singleton.
 */
package ma.itroad.macnss.macnss.ui.allocations;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.SearchItem;

//View model class
public class AllocationDecesViewModel extends ViewModel {

    private UserRepository mRepository;

    private MutableLiveData<Result> mutableLiveData;


    AllocationDecesViewModel(UserRepository repository) {
        this.mRepository = repository;
    }

    /**
     * Returns the LiveData held in mutableLiveData as it currently stands; fetchAllocations leaves
     * this field as it is.
     */
    public MutableLiveData<Result> getAllocations() {
        return mutableLiveData;
    }

    public void fetchAllocations(SearchItem searchItem, String isAuth){
        mRepository = UserRepository.getInstance();
    }

}
