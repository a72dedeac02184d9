/*
 * Holds the office and organisme LiveData that AgencyFragment observes, both obtained from the
 * AgencyRepository singleton. init fetches offices only on its first call, while fetchOrg asks the
 * repository for organismes on each call; both getters return null until their method has run.
 */
package ma.itroad.macnss.macnss.ui.agency;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.AgencyRepository;
import ma.itroad.macnss.macnss.model.AgencyResponse;
import ma.itroad.macnss.macnss.model.OrganismeResponse;

public class AgencyViewModel extends ViewModel {

    private MutableLiveData<AgencyResponse> mutableLiveData;
    private MutableLiveData<OrganismeResponse> mutableLiveDataOrganismes;
    private AgencyRepository mRepository;

    public void init() {
        // The null check makes later calls keep the first LiveData, so offices are requested once
        // per ViewModel.
        if (mutableLiveData != null) return;
        mRepository = AgencyRepository.getInstance();
        mutableLiveData = mRepository.getOffices();
    }

    public void fetchOrg() {
        mRepository = AgencyRepository.getInstance();
        mutableLiveDataOrganismes = mRepository.getOrganismes();
    }

    public LiveData<OrganismeResponse> getOrganismes() {
        return mutableLiveDataOrganismes;
    }

    public LiveData<AgencyResponse> getRepository() {
        return mutableLiveData;
    }

}
