package ma.itroad.macnss.macnss.data;

import androidx.lifecycle.MutableLiveData;

import ma.itroad.macnss.macnss.model.ContactResponse;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Phone lines from the public catalog. Each call returns a new LiveData that later holds the body
 * of a 2xx reply, or null for any other status or a failure.
 */
public class ContactsRepository {

    private static ContactsRepository mRepository = null;
    private WebserviceApi mApi;

    public static ContactsRepository getInstance() {
        if (mRepository == null) {
            mRepository = new ContactsRepository();
        }
        return mRepository;
    }

    private ContactsRepository() {
        mApi = RetrofitService.createCatalogService(WebserviceApi.class);
    }

    public MutableLiveData<ContactResponse> getContacts() {
        MutableLiveData<ContactResponse> mData = new MutableLiveData<>();
        mApi.getContactList().enqueue(new Callback<ContactResponse>() {
            @Override
            public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                mData.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<ContactResponse> call, Throwable t) {
                mData.setValue(null);
            }
        });
        return mData;
    }
}
