/*
 * Fetches two catalog lists, offices and organisme types, through one Retrofit service built for
 * the catalog. Each getter starts an asynchronous call and returns its LiveData at once, so
 * callers must observe it. The value arrives later from the callback. The single instance keeps
 * the service, and every call gets its own LiveData.
 */
package ma.itroad.macnss.macnss.data;

import androidx.lifecycle.MutableLiveData;

import ma.itroad.macnss.macnss.model.AgencyResponse;
import ma.itroad.macnss.macnss.model.OrganismeResponse;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Offices and organisme types from the public catalog. Each call sends a request and returns a new
 * LiveData that later holds the body of a 2xx reply, or null for any other status or a failure.
 */
public class AgencyRepository {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AgencyRepository mRepository = null;
    private WebserviceApi mApi;

    /**
     * Lazy creation with no locking, so the first call is expected from one thread, such as the
     * main thread.
     */
    public static AgencyRepository getInstance() {
        if (mRepository == null) {
            mRepository = new AgencyRepository();
        }
        return mRepository;
    }

    private AgencyRepository() {
        mApi = RetrofitService.createCatalogService(WebserviceApi.class);
    }

    /**
     * Returns before the reply arrives. Observers see nothing until the callback sets a value.
     */
    public MutableLiveData<AgencyResponse> getOffices() {
        MutableLiveData<AgencyResponse> mData = new MutableLiveData<>();
        mApi.getOfficesList().enqueue(new Callback<AgencyResponse>() {
            @Override
            public void onResponse(Call<AgencyResponse> call, Response<AgencyResponse> response) {
                // Retrofit on Android runs callbacks on the main thread, which setValue requires.
                // A 2xx reply with an empty body also yields null.
                mData.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<AgencyResponse> call, Throwable t) {
                // Network errors and unreadable bodies end up here. Observers cannot tell them
                // apart from a non-2xx reply, since both give null.
                mData.setValue(null);
            }
        });
        return mData;
    }

    public MutableLiveData<OrganismeResponse> getOrganismes() {
        MutableLiveData<OrganismeResponse> mData = new MutableLiveData<>();
        mApi.getOrganismes().enqueue(new Callback<OrganismeResponse>() {
            @Override
            public void onResponse(Call<OrganismeResponse> call, Response<OrganismeResponse> response) {
                mData.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<OrganismeResponse> call, Throwable t) {
                mData.setValue(null);
            }
        });
        return mData;
    }
}
