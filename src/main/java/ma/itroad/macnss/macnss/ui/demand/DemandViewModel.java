/*
 * Holds three LiveData results for the demand screens: the demand list, the demand statuses and
 * the demand types. Each method that takes a token asks the repository for a new LiveData and
 * stores it. The getter of the same name returns that stored LiveData. A getter returns null until
 * its fetch method has run, and after each fetch it returns the new instance.
 */
package ma.itroad.macnss.macnss.ui.demand;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.FilterDemand;

public class DemandViewModel extends ViewModel {
    private UserRepository mRepository;

    private MutableLiveData<Result> mutableLiveDataStatus;
    private MutableLiveData<Result> mutableLiveDataType;
    private MutableLiveData<Result> mutableLiveData;

    /**
     * The repository given here is replaced by UserRepository.getInstance() on every fetch, so the
     * fetches always use that singleton.
     */
    DemandViewModel(UserRepository userRepository) {
        this.mRepository = userRepository;
    }

    /**
     * Returns the list from the last getDemands(filter, token) call. Observers must attach after
     * that call, because each call swaps in a new instance.
     */
    public MutableLiveData<Result> getDemands() {
        return mutableLiveData;
    }
    public MutableLiveData<Result> getDemandStatus() {return mutableLiveDataStatus;}
    public MutableLiveData<Result> getDemandType() {return mutableLiveDataType;}

    public void getDemands(FilterDemand filterDemand, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.getDemandList(filterDemand, token);
    }
    /**
     * Must run before getDemandStatus() is observed, because the no-argument getter returns only
     * what this stored.
     */
    public void getDemandStatus(String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataStatus = mRepository.getDemandStatus(token);
    }
    /**
     * Same rule as the status fetch: call this before observing getDemandType().
     */
    public void getDemandType(String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataType = mRepository.getDemandType(token);
    }
}
