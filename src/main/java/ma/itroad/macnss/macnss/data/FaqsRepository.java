/*
 * Fetches the FAQ list and wraps the outcome in a Result, so observers can tell an HTTP error from
 * success. The getter returns its LiveData before the request finishes, and the callback fills it
 * later. A transport failure gives null instead of a Result, so observers must check for null as
 * well.
 */
package ma.itroad.macnss.macnss.data;

import androidx.lifecycle.MutableLiveData;

import ma.itroad.macnss.macnss.model.CodeResponse;
import ma.itroad.macnss.macnss.model.FaqResponse;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FAQ from the public catalog. Each call returns a new LiveData that later holds Result.Success
 * with the body for a 2xx reply, Result.Error for any other status, or null for a failure.
 */
public class FaqsRepository {

    private static FaqsRepository mRepository = null;
    private WebserviceApi mApi;

    public static FaqsRepository getInstance() {
        if (mRepository == null) {
            mRepository = new FaqsRepository();
        }
        return mRepository;
    }

    private FaqsRepository() {
        mApi = RetrofitService.createCatalogService(WebserviceApi.class);
    }

    /**
     * The LiveData is untyped Result, so observers cast Success to reach the FaqResponse.
     */
    public MutableLiveData<Result> getFaqs() {
        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getFaqList().enqueue(new Callback<FaqResponse>() {
            @Override
            public void onResponse(Call<FaqResponse> call, Response<FaqResponse> response) {
                if (response.isSuccessful()) {
                    // body() may be null even here, for example when a 2xx reply has no content.
                    mData.setValue(new Result.Success<>(response.body()));
                } else {
                    // Keeps the status and reason phrase, for example 404 and its message, for the
                    // Error branch.
                    CodeResponse code = new CodeResponse(response.code(), response.message());
                    mData.setValue(new Result.Error(code));
                }
            }

            @Override
            public void onFailure(Call<FaqResponse> call, Throwable t) {
                // Gives null rather than Result.Error, so the observer's instanceof checks treat
                // it as neither outcome.
                mData.setValue(null);
            }
        });
        return mData;
    }
}
