/*
 * Keeps the LiveData of the latest job indemnity request; the fragment calls the fetching
 * getJobIndemnity first, then observes the no-argument getter.
 */
package ma.itroad.macnss.macnss.ui.indemnity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.SearchItem;

public class JobIndemnityViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveDataJobIndemnity;
    private UserRepository mRepository;

    JobIndemnityViewModel(UserRepository userRepository) {
        mRepository = userRepository;
    }

    /**
     * Returns null before any fetch, otherwise the LiveData from the newest request.
     */
    public MutableLiveData<Result> getJobIndemnity() {

        return mutableLiveDataJobIndemnity;
    }
    public void getJobIndemnity(SearchItem indemnityJob,String token){
        // Each fetch first replaces the constructor's repository with the singleton.
        mRepository = UserRepository.getInstance();
        mutableLiveDataJobIndemnity = mRepository.fetchJobsIndemnity(indemnityJob,token);

    }
}
