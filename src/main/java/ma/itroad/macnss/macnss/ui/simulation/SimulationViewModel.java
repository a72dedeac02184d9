/*
 * Passes simulation and pension-status requests to the UserRepository singleton and keeps the
 * LiveData that each request returns. A fragment first calls a request method with its token, then
 * the matching no-argument getter to observe the result. Each getter returns null until its
 * request has been made.
 */
package ma.itroad.macnss.macnss.ui.simulation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.CheckPension;
import ma.itroad.macnss.macnss.model.SimulationSearchItem;

class SimulationViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveData;
    private MutableLiveData<Result> mutableLiveDataPaiement;
    private MutableLiveData<Result> mutableLiveDataPension;
    private UserRepository mRepository;

    /**
     * Each request method replaces this repository with UserRepository.getInstance().
     */
    SimulationViewModel(UserRepository repository) { mRepository = repository;}

    MutableLiveData<Result> getSimulations() {
        return mutableLiveData;
    }

    /**
     * Each call replaces the LiveData, so it must be observed again after every request; observers
     * of an earlier instance get no results of later requests.
     */
    void getSimulations(SimulationSearchItem item, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.getSimulations(item, token);
    }

    public void checkUserHasPension(CheckPension checkPension, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataPension = mRepository.checkUserHasPension(checkPension, token);
    }

    public MutableLiveData<Result> checkUserHasPension() {
        return mutableLiveDataPension;
    }
}
