/*
 * Holds the LiveData for a member's family data: members, allowance, events, a single event and a
 * massar record, each filled from UserRepository. Each getter returns null until its fetch method
 * has run. The members, events, event and massar fetches run at most once per ViewModel, so the
 * first call's arguments decide the result and later calls are ignored. The allowance fetch
 * replaces its LiveData on every call.
 */
package ma.itroad.macnss.macnss.ui.family;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.EventItem;

public class FamilyViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveDataMembers;
    private MutableLiveData<Result> mutableLiveDataAllowance;

    private MutableLiveData<Result> mutableLiveDataEvents;
    private MutableLiveData<Result> mutableLiveDataEvent;
    private MutableLiveData<Result> mutableLiveDataMassar;

    private UserRepository mRepository;

    /**
     * Set by the factory, but every fetch method replaces it with UserRepository.getInstance()
     * before use.
     */
    FamilyViewModel(UserRepository repository) {
        mRepository = repository;
    }

    public MutableLiveData<Result> getFamilyMembers() {
        return mutableLiveDataMembers;
    }

    public MutableLiveData<Result> getFamilyAllowance() {
        return mutableLiveDataAllowance;
    }

    public MutableLiveData<Result> getEvents() {
        return mutableLiveDataEvents;
    }

    public MutableLiveData<Result> getEvent() {
        return mutableLiveDataEvent;
    }

    public MutableLiveData<Result> getMassar() {
        return mutableLiveDataMassar;
    }


    public void getFamily(AssureSearchItem assureSearchItem, String token){

        // Already fetched: a recreated view observes the same LiveData and gets its last value
        // again instead of starting a new request.
        if (mutableLiveDataMembers != null) {
            return;
        }

        mRepository = UserRepository.getInstance();
        mutableLiveDataMembers = mRepository.fetchFamily(assureSearchItem, token);

    }

    /**
     * Unlike the other fetches, this replaces the LiveData on every call, so observers of the
     * earlier instance get no results of later calls.
     */
    public void getFamilyAllowance(AssureSearchItem assureSearchItem, String token){
        mRepository = UserRepository.getInstance();
        mutableLiveDataAllowance = mRepository.getFamilyAllowance(assureSearchItem, token);

    }

    /**
     * Package-private, like getEvent and getMassar, so only classes in this package can start
     * these fetches.
     */
    void getEvents(EventItem eventItem, String token) {

        if (mutableLiveDataEvents != null) {
            return;
        }

        mRepository = UserRepository.getInstance();
        mutableLiveDataEvents = mRepository.fetchEvents(eventItem, token);

    }

    void getEvent(EventItem eventItem, String token) {

        if (mutableLiveDataEvent != null) {
            return;
        }

        mRepository = UserRepository.getInstance();
        mutableLiveDataEvent = mRepository.fetchEvent(eventItem, token);

    }

    void getMassar(EventItem massarItem, String token) {

        if (mutableLiveDataMassar != null) {
            return;
        }

        mRepository = UserRepository.getInstance();
        mutableLiveDataMassar = mRepository.fetchMassar(massarItem, token);

    }
}
