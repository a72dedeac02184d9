package ma.itroad.macnss.macnss.ui.salary;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.AssureSearchItem;

public class SalaryViewModel extends ViewModel {


    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveDataDays;
    private MutableLiveData<Result> mutableLiveDataSalaries;

    /**
     * Package-private and takes a repository, so the default ViewModel factory cannot build this
     * class. Use SalaryViewModelFactory.
     */
    SalaryViewModel(UserRepository repository) {
        mRepository = repository;
    }

    /**
     * Null until getDeclaredDays has been called.
     */
    public MutableLiveData<Result> getResult() {
        return mutableLiveDataDays;
    }

    MutableLiveData<Result> getSalaries() {
        return mutableLiveDataSalaries;
    }

    /**
     * Fetches only on the first call. Later calls with a different search are ignored for the
     * ViewModel's lifetime.
     */
    void getDeclaredDays(AssureSearchItem assureSearch, String token) {
        if(mutableLiveDataDays != null) {
            return;
        }

        // Replaces the repository passed to the constructor with the shared instance.
        mRepository = UserRepository.getInstance();
        mutableLiveDataDays =  mRepository.fetchDeclaredDays(assureSearch, token);
    }
    /**
     * Every call starts a new fetch and replaces the LiveData, so callers must re-read
     * getSalaries() afterwards. Observers of the previous object get no results of later calls.
     */
    void getHistoric(AssureSearchItem assureSearch, String token) {

        mRepository = UserRepository.getInstance();
        mutableLiveDataSalaries =  mRepository.fetchSalaries(assureSearch, token);
    }

}
