/*
 * Keeps a placeholder loading text set in the constructor and, after init(), the offices LiveData
 * from the AgencyRepository singleton. getRepository returns null until init has been called.
 */
package ma.itroad.macnss.macnss.ui.salary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.AgencyRepository;
import ma.itroad.macnss.macnss.model.AgencyResponse;

public class SalaryHistoricViewModel extends ViewModel {

    private MutableLiveData<String> mText;
    private AgencyRepository mRepository;
    private MutableLiveData<AgencyResponse> mutableLiveData;

    public void init() {
        mRepository = AgencyRepository.getInstance();
        // Every init call replaces the held LiveData with whatever getOffices returns.
        mutableLiveData = mRepository.getOffices();
    }

    public LiveData<AgencyResponse> getRepository() {
        return mutableLiveData;
    }

    public SalaryHistoricViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Content is loading...");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
