package ma.itroad.macnss.macnss.ui.news;

import androidx.lifecycle.MutableLiveData;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.CodeResponse;
import ma.itroad.macnss.macnss.model.FeedResponse;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActualityRepository {

    private static ActualityRepository mRepository = null;
    private WebserviceApi mApi;
    private static MutableLiveData<Result> mData;
    private static boolean useCache;
    private static String mLanguage;

    /**
     * Creates the repository on the first call and returns that same instance on every later call.
     */
    public static ActualityRepository getInstance(){
        if(mRepository == null){
            mRepository = new ActualityRepository();
        }
        return mRepository;
    }

    /**
     * The LiveData and the flag are static, so they outlive any one fragment. useCache starts true
     * so the first request always goes to the network.
     */
    private ActualityRepository() {
        mApi = RetrofitService.createFeedService(WebserviceApi.class);
        mData = new MutableLiveData<>();
        useCache = true;
    }

    public MutableLiveData<Result> getFrenchNews() {
        useLanguage("fr");
        if(!useCache)  //news already loaded successfully, reuse the stored result
        {
            return mData;

        }

            // The request runs asynchronously and the returned LiveData is filled in later by the
            // callback, so callers must observe it rather than read it.
            mApi.getFrenchNews().enqueue(new Callback<FeedResponse>() {
                @Override
                public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                    //we got a response from the API
                    if(response.isSuccessful()){
                        // Only a successful response stops further network calls. Errors and
                        // failures leave useCache true, so the next call tries again.
                        mData.setValue(new Result.Success<>(response.body()));
                        //if a 200-ok code is returned, an instance of Result.Success is created with data
                        //which is set to LiveData
                        useCache = false;
                    }else{

                        // Keeps the HTTP status and message so observers can tell an error
                        // response from having no response at all.
                        CodeResponse codeResponse = new CodeResponse(response.code(),response.message());
                        //when response job is not successful, Result.Error is used
                        mData.setValue(new Result.Error(codeResponse));
                    }
                }
                @Override
                public void onFailure(Call<FeedResponse> call, Throwable t) {
                    // Observers treat null as the no-connection case; NewsFragment shows its error
                    // view for it.
                    mData.setValue(null);
                    //on request failure the returned result is null
                }
            });

        return mData;
    }

    public MutableLiveData<Result> getArabicNews() {
        useLanguage("ar");
        if(!useCache)  //news already loaded successfully, reuse the stored result
        {
            return mData;

        }

        // Same flow as getFrenchNews; only the endpoint differs.
        mApi.getArabicNews().enqueue(new Callback<FeedResponse>() {
            @Override
            public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                //we got a response from the API
                if(response.isSuccessful()){
                    mData.setValue(new Result.Success<>(response.body()));
                    //if a 200-ok code is returned, an instance of Result.Success is created with data
                    //which is set to LiveData
                    useCache = false;
                }else{

                    CodeResponse codeResponse = new CodeResponse(response.code(),response.message());
                    //when response job is not successful, Result.Error is used
                    mData.setValue(new Result.Error(codeResponse));
                }
            }
            @Override
            public void onFailure(Call<FeedResponse> call, Throwable t) {
                mData.setValue(null);
                //on request failure the returned result is null
            }
        });

        return mData;
    }

    /**
     * The cache answers only for the language it was loaded in: another language starts a new
     * LiveData, so its observers never receive the other language's news.
     */
    private static void useLanguage(String language) {
        if (!language.equals(mLanguage)) {
            mLanguage = language;
            mData = new MutableLiveData<>();
            useCache = true;
        }
    }
}
