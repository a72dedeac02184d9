/*
 * Holds the LiveData of the most recent reimbursement search. Each fetchReimbursements call asks
 * UserRepository for a new LiveData and replaces the field, so getReimbursements returns null
 * before the first fetch and the latest search's data afterwards.
 */
package ma.itroad.macnss.macnss.ui.rembursement;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.PensionSearchItem;

public class RemboursementViewModel extends ViewModel {

    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveData;

    RemboursementViewModel(UserRepository repository) {
        mRepository = repository;
    }

    public MutableLiveData<Result> getReimbursements() {
        return mutableLiveData;
    }

    public void fetchReimbursements(PensionSearchItem searchItem, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.fetchReimbursements(searchItem, token);
    }
}
