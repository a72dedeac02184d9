/*
 * Fetches the prestation list from the catalog and reports it as a Result. The getter fires an
 * asynchronous call and returns its LiveData right away. The callback later sets Success, Error
 * or, when no reply came, null. Each call has its own LiveData, and the service is created once
 * with the singleton.
 */
package ma.itroad.macnss.macnss.data;

import androidx.lifecycle.MutableLiveData;

import ma.itroad.macnss.macnss.model.CodeResponse;
import ma.itroad.macnss.macnss.model.PrestationResponse;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Prestations from the public catalog. Each call returns a new LiveData that later holds
 * Result.Success with the body for a 2xx reply, Result.Error for any other status, or null for a
 * failure.
 */
public class PrestationRepository {

    private static PrestationRepository mRepository = null;
    private WebserviceApi mApi;

    public static PrestationRepository getInstance() {
        if (mRepository == null) {
            mRepository = new PrestationRepository();
        }
        return mRepository;
    }

    private PrestationRepository() {
        mApi = RetrofitService.createCatalogService(WebserviceApi.class);
    }

    /**
     * Callers get a fresh LiveData for each call, so an earlier observer never sees a later call's
     * outcome.
     */
    public MutableLiveData<Result> getItems() {
        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getItems().enqueue(new Callback<PrestationResponse>() {
            @Override
            public void onResponse(Call<PrestationResponse> call, Response<PrestationResponse> response) {
                if (response.isSuccessful()) {
                    // The body is passed as is, and it can be null on an empty 2xx reply.
                    mData.setValue(new Result.Success<>(response.body()));
                } else {
                    // Status code and message from the HTTP reply, for example 500 with its
                    // reason.
                    CodeResponse code = new CodeResponse(response.code(), response.message());
                    mData.setValue(new Result.Error(code));
                }
            }

            @Override
            public void onFailure(Call<PrestationResponse> call, Throwable t) {
                // Connection errors and parse failures give null, not Result.Error.
                mData.setValue(null);
            }
        });
        return mData;
    }
}
