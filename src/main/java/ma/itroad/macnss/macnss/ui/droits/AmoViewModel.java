/*
 * Holds the LiveData objects that UserRepository returns for two searches, one handled by getAmo
 * and the other by getIndemnity. Each request call replaces the held LiveData with a new one, so
 * callers must call the getter after the request and observe that new instance. Before the first
 * request, both getters return null.
 */
package ma.itroad.macnss.macnss.ui.droits;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.MaladieSearchItem;
import ma.itroad.macnss.macnss.model.SearchItem;

public class AmoViewModel extends ViewModel {

    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveDataAmo;
    private MutableLiveData<Result> mutableLiveDataIndemnity;

    AmoViewModel(UserRepository repository) {
        this.mRepository = repository;
    }

    public MutableLiveData<Result> getFamilyAmo() {
        return mutableLiveDataAmo;
    }

    public void getAmo(MaladieSearchItem maladieSearchItem, String token) {
        // The repository is fetched again from the singleton, replacing the one given to the
        // constructor.
        mRepository = UserRepository.getInstance();
        mutableLiveDataAmo = mRepository.fetchDroitAmo(maladieSearchItem, token);
    }

    public MutableLiveData<Result> getIndemnity() {
        return mutableLiveDataIndemnity;
    }

    public void getIndemnity(SearchItem searchItem, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataIndemnity = mRepository.fetchIndemnity(searchItem, token);
    }
}
