/*
 * Holds the LiveData of the latest daily indemnity request; the fragment must call the fetching
 * getIndemnity before observing the no-argument getter.
 */
package ma.itroad.macnss.macnss.ui.indemnity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.SearchItem;

public class DailyIndemnityViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveDataIndemnity;
    private UserRepository mRepository;

    DailyIndemnityViewModel(UserRepository userRepository) {
        mRepository = userRepository;
    }

    /**
     * Null until the first fetch, then the LiveData of the most recent one.
     */
    public MutableLiveData<Result> getIndemnity() {
        return mutableLiveDataIndemnity;
    }
    void getIndemnity(SearchItem searchItem,String token){
        // Before each fetch, the repository given to the constructor is replaced by the singleton.
        mRepository = UserRepository.getInstance();
        mutableLiveDataIndemnity = mRepository.fetchIndemnity(searchItem,token);

    }
}
