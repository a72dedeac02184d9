/*
 * Wraps every remote call the app makes behind one process-wide repository. Each call's Retrofit
 * callback is turned into a value on a LiveData that the caller observes. Every request goes
 * through mApi. About a dozen lookups keep a one-entry cache made of three parts: a flag, the key
 * fields of the last successful request, and the LiveData that carried it. A lookup reuses that
 * LiveData only while its flag is false and the new request's key equals the stored one; an error
 * or failure sets the flag back to true. The cache fields have no locking, so getInstance, the
 * cache checks and the callbacks must all run on one thread.
 */
package ma.itroad.macnss.macnss.data;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ma.itroad.macnss.macnss.model.AccountString;
import ma.itroad.macnss.macnss.model.AssuranceResponse;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.AssureResponse;
import ma.itroad.macnss.macnss.model.AssureSearchItem;
import ma.itroad.macnss.macnss.model.Attestation;
import ma.itroad.macnss.macnss.model.AttestationSearchItem;
import ma.itroad.macnss.macnss.model.ChangeEmail;
import ma.itroad.macnss.macnss.model.ChangePhone;
import ma.itroad.macnss.macnss.model.ChangePostalCode;
import ma.itroad.macnss.macnss.model.ChangeRIB;
import ma.itroad.macnss.macnss.model.CheckEmail;
import ma.itroad.macnss.macnss.model.CheckPension;
import ma.itroad.macnss.macnss.model.CheckPhone;
import ma.itroad.macnss.macnss.model.City;
import ma.itroad.macnss.macnss.model.CodeResponse;
import ma.itroad.macnss.macnss.model.Country;
import ma.itroad.macnss.macnss.model.DemandResponse;
import ma.itroad.macnss.macnss.model.DocumentItem;
import ma.itroad.macnss.macnss.model.DocumentResponse;
import ma.itroad.macnss.macnss.model.EventFamily;
import ma.itroad.macnss.macnss.model.EventItem;
import ma.itroad.macnss.macnss.model.FamilyAllocationResponse;
import ma.itroad.macnss.macnss.model.FamilyMemberResponse;
import ma.itroad.macnss.macnss.model.FilterDemand;
import ma.itroad.macnss.macnss.model.GenerateItem;
import ma.itroad.macnss.macnss.model.GenerateResponse;
import ma.itroad.macnss.macnss.model.HistoricItem;
import ma.itroad.macnss.macnss.model.IndemnityJobResponse;
import ma.itroad.macnss.macnss.model.IndemnityResponse;
import ma.itroad.macnss.macnss.model.LoginResponse;
import ma.itroad.macnss.macnss.model.MaladieResponse;
import ma.itroad.macnss.macnss.model.MaladieSearchItem;
import ma.itroad.macnss.macnss.model.Matricule;
import ma.itroad.macnss.macnss.model.PasswordObject;
import ma.itroad.macnss.macnss.model.PensionPaiementResponse;
import ma.itroad.macnss.macnss.model.PensionResponse;
import ma.itroad.macnss.macnss.model.PensionSearchItem;
import ma.itroad.macnss.macnss.model.RecapDaysResponse;
import ma.itroad.macnss.macnss.model.RemboursementResponse;
import ma.itroad.macnss.macnss.model.ResponseRules;
import ma.itroad.macnss.macnss.model.SalaryResponse;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.model.SimulationSearchItem;
import ma.itroad.macnss.macnss.model.StatusDemand;
import ma.itroad.macnss.macnss.model.TypeAttestationResponse;
import ma.itroad.macnss.macnss.model.TypeDemand;
import ma.itroad.macnss.macnss.model.UserAccount;
import ma.itroad.macnss.macnss.model.UserPasswordAccount;
import ma.itroad.macnss.macnss.model.UserRegister;
import ma.itroad.macnss.macnss.model.UserString;
import ma.itroad.macnss.macnss.model.UserVerification;
import ma.itroad.macnss.macnss.networking.RetrofitService;
import ma.itroad.macnss.macnss.networking.WebserviceApi;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Repository over the Retrofit API. Each method enqueues one asynchronous call and returns a
 * MutableLiveData that later receives one of three values. A 2xx reply gives Result.Success
 * wrapping the body, which may itself be null. Any other status gives Result.Error with the status
 * code and message. A call that ends without a usable response, such as no network, a timeout or a
 * body that cannot be converted, gives null. Every request answers in a new LiveData, so a late
 * answer never reaches the observers of a later request; on a cache hit, a method with a cache flag
 * returns the LiveData of its last successful fetch. Retrofit on Android runs callbacks on the
 * main thread, which setValue requires.
 */
public class UserRepository {

    /**
     * The single shared instance, created by the first getInstance call. Its cache fields live as
     * long as the process and are shared by every caller that goes through getInstance.
     */
    private static UserRepository mRepository;
    /**
     * mApi comes from the base service factory and carries every request made in this class. The
     * other two are both built from the catalog service factory.
     */
    private WebserviceApi mApi, mApiCatalog, mApiConverter;

    /**
     * For each cache flag, true means the next call must go to the network. False means the last
     * fetch succeeded, so its stored LiveData may be handed back if the key still matches. Every
     * flag except isCacheFamilyAllowance starts true, so the first call to those methods always
     * sends a request; isCacheFamilyAllowance has no initializer and starts false.
     */
    private boolean cacheSimulation = true, cacheFamily = true, isCacheFamilyAllowance,
            isCacheAssurance = true, cacheDays = true, cacheDaily = true,
            cachePension = true, cacheDownload = true,
            cacheReimbursement = true, cacheJob = true, cacheAmo = true,
            cacheSalary = true, cacheHasPension = true;

    /**
     * Each holds the LiveData of its method's last successful fetch, returned again on a cache hit.
     */
    private MutableLiveData<Result> mDataFamily;
    private MutableLiveData<Result> mDataFamilyAllowance;
    private MutableLiveData<Result> mDataSimulation,
            mDataDays, mDataSalary, mDataAmo, mDataHasPension;

    /**
     * Each of these points at the LiveData of the latest success for its method. An error or
     * failure does not touch the pointer, but it sets the flag, and the flag alone then stops the
     * pointer being returned.
     */
    private MutableLiveData<Result> mDataAssurance, mDataDaily, mDataPension, mDataReimbursement,
            mDataJob, mDataDownload;
    /**
     * Each userX field holds the immatriculation, and each yearX field, typeAmo, dateAmo,
     * yearSimulation and numeroSimulation the key, from the last successful fetch of its own
     * method only.
     */
    private String userDays = "", userSalary = "", userFamily = "", userAmo = "", userPension = "",
            userDaily = "", userAllowance = "", userAssurance = "", userJob = "", userReimbursement = "",
            userDownload = "", userSimulation = "", userHasPension = "",
            yearSalary = "", yearAllowance = "", yearAssurance = "",
            yearDaily = "", yearPension = "", yearDownload = "", yearJob = "", yearReimbursement = "",
            typeAmo = "", dateAmo = "", yearAmo = "", numeroSimulation = "";
    /**
     * Unlike the other keys this is an int. It starts at 0 rather than an empty string and is
     * compared with == in getSimulations.
     */
    private int yearSimulation;


    /**
     * Returns the same object on every call after the first, so cached results survive from one
     * screen to the next. The constructor is public, so an instance made with new gets its own
     * empty caches and does not share this one's.
     */
    public static UserRepository getInstance() {
        if (mRepository == null)
            mRepository = new UserRepository();
        return mRepository;
    }

    /**
     * The cached LiveData start empty here; each successful fetch replaces its own.
     */
    public UserRepository() {
        // Creates the Retrofit interface proxies once per repository. Every request method below
        // reuses them instead of building a service per call.
        mApi = RetrofitService.createBaseService(WebserviceApi.class);
        mApiCatalog = RetrofitService.createCatalogService(WebserviceApi.class);
        mApiConverter = RetrofitService.createCatalogService(WebserviceApi.class);

        // Filled with empty LiveData so that no cache field is ever null. A real cache hit can
        // only return one of these after a success has replaced it, except where a flag starts
        // false.
        this.mDataFamily = new MutableLiveData<>();
        this.mDataFamilyAllowance = new MutableLiveData<>();
        this.mDataSimulation = new MutableLiveData<>();
        this.mDataDays = new MutableLiveData<>();
        this.mDataSalary = new MutableLiveData<>();
        this.mDataAmo = new MutableLiveData<>();
        this.mDataHasPension = new MutableLiveData<>();
        this.mDataAssurance = new MutableLiveData<>();
        this.mDataDaily = new MutableLiveData<>();
        this.mDataPension = new MutableLiveData<>();
        this.mDataReimbursement = new MutableLiveData<>();
        this.mDataJob = new MutableLiveData<>();
        this.mDataDownload = new MutableLiveData<>();
    }

    /**
     * Login call. It sends the Assure object with no token argument, unlike most methods here. The
     * LoginResponse body is wrapped as it arrives, so observers must first check for a null Result
     * (failure), and then check for Success versus Error before reading the data.
     */
    public MutableLiveData<Result> getUser(Assure assure) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getUser(assure)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call,
                                           Response<LoginResponse> response) {
                        // isSuccessful is true for any status from 200 to 299. For example, a 204
                        // reply lands here as a Success whose data is null, because Retrofit has
                        // no body to convert.
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            // CodeResponse keeps the numeric status and the HTTP reason phrase
                            // together. For a 401, the observer gets 401 and whatever text the
                            // server put on its status line, which may be empty.
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // The Throwable is not kept. A timeout, a lost connection and a conversion
                        // error all reach the observer as the same null.
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * The only method that returns a LiveData of Boolean instead of Result. Observers see true,
     * false or null and never a status code.
     */
    public MutableLiveData<Boolean> acceptTerms(Matricule matricule, String token) {

        MutableLiveData<Boolean> mData = new MutableLiveData<>();

        mApi.acceptLatestTerms(matricule, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(response.body());

                        } else {

                            // For a non-2xx status Retrofit leaves body() null and puts the
                            // payload in errorBody. This branch therefore posts null, just as
                            // onFailure does, so observers cannot tell the two cases apart.
                            mData.setValue(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * First of three verifyAccount overloads; the argument type picks which endpoint runs.
     * UserString goes to getUserVerification, while AccountString and Matricule both go to
     * verifyAccount. None of the three sends a token.
     */
    public MutableLiveData<Result> verifyAccount(UserString userString) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getUserVerification(userString).enqueue(new Callback<UserVerification>() {
            @Override
            public void onResponse(Call<UserVerification> call, Response<UserVerification> response) {
                if (response.isSuccessful()) {

                    mData.setValue(new Result.Success<>(response.body()));

                } else {
                    CodeResponse code = new CodeResponse(response.code(),response.message());
                    mData.setValue(new Result.Error(code));
                }
            }

            @Override
            public void onFailure(Call<UserVerification> call, Throwable t) {
                mData.setValue(null);
            }
        });
        return mData;
    }

    /**
     * Takes the same UserString type as verifyAccount above but calls registerUser. On a 2xx reply
     * it posts the UserRegister body, which may be null.
     */
    public MutableLiveData<Result> registerAccount(UserString userString) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.registerUser(userString).enqueue(new Callback<UserRegister>() {
            @Override
            public void onResponse(Call<UserRegister> call, Response<UserRegister> response) {
                if (response.isSuccessful()) {

                    mData.setValue(new Result.Success<>(response.body()));

                } else {
                    CodeResponse code = new CodeResponse(response.code(),response.message());
                    mData.setValue(new Result.Error(code));
                }
            }

            @Override
            public void onFailure(Call<UserRegister> call, Throwable t) {
                mData.setValue(null);
            }
        });
        return mData;
    }

    /**
     * A 2xx reply wraps the server's Boolean, so a false answer still arrives as a Success and
     * must be read from its data. Only a non-2xx status becomes an Error.
     */
    public MutableLiveData<Result> recoverPassword(UserPasswordAccount account) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.recoverPassword(account).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()) {

                    mData.setValue(new Result.Success<>(response.body()));

                } else {
                    CodeResponse code = new CodeResponse(response.code(),response.message());
                    mData.setValue(new Result.Error(code));
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                mData.setValue(null);
            }
        });
        return mData;
    }

    /**
     * Token-authenticated detail lookup by Matricule. It is never cached, so asking twice for the
     * same matricule sends two requests and gives two separate LiveData.
     */
    public MutableLiveData<Result> fetchUserDetail(Matricule matricule, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getAssureDetail(matricule, token)
                .enqueue(new Callback<AssureResponse>() {
                    @Override
                    public void onResponse(Call<AssureResponse> call,
                                           Response<AssureResponse> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<AssureResponse> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    public MutableLiveData<Result> fetchDeclaredDays(AssureSearchItem item, String token) {

        // Both tests are needed. The flag says the last attempt succeeded, and the key says it was
        // for this immatriculation. Example: after A succeeds, a call for B fetches; if B then
        // succeeds, mDataDays holds B's LiveData, so a later call for A fetches again.
        if (!cacheDays && userDays.equals(item.getImmatriculation()))
            return mDataDays;

        // While a request is in flight the flag is still true. A second call therefore sends
        // another request, and each response lands in the LiveData its own call returned.
        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getUserDeclaredDays(item, token)
                .enqueue(new Callback<RecapDaysResponse>() {
                    @Override
                    public void onResponse(Call<RecapDaysResponse> call,
                                           Response<RecapDaysResponse> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));
                            // From here on this call's LiveData is the cached one. Later callers
                            // that hit the cache get this same object, share it with the first
                            // caller's observers, and see anything any of them later sets on it.
                            mDataDays = mData;
                            cacheDays = false;
                            // The key is stored after setValue has already notified observers. An
                            // observer that calls fetchDeclaredDays from inside onChanged
                            // therefore still sees the flag true and sends a new request.
                            userDays = item.getImmatriculation();

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            // An error clears the cache flag only; mDataDays and userDays keep the
                            // previous success. A later call for that earlier person still
                            // refetches until some request succeeds again.
                            cacheDays = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<RecapDaysResponse> call, Throwable t) {
                        // Null reaches only this call's observers; the flag makes the next call
                        // refetch.
                        mData.setValue(null);
                        cacheDays = true;
                    }
                });

        return mData;
    }


    /**
     * The cache key has two parts: immatriculation and annee must both equal those of the last
     * success. Example: after A/2020 succeeds, A/2020 returns the stored LiveData and A/2021
     * fetches. Once A/2021 succeeds, A/2020 fetches again, because only one entry is kept.
     */
    public MutableLiveData<Result> fetchSalaries(AssureSearchItem item, String token) {

        // If item.getAnnee() or item.getImmatriculation() is null, String.equals returns false, so
        // the call is treated as a miss and a request is sent.
        if (!cacheSalary && userSalary.equals(item.getImmatriculation()) && yearSalary.equals(item.getAnnee()))
            return mDataSalary;

        MutableLiveData<Result> mData = new MutableLiveData<>();
        // The body is a list. An empty list counts as a normal Success and is cached just like a
        // full one.
        mApi.getSalariesHistoric(item, token)
                .enqueue(new Callback<List<SalaryResponse>>() {
                    @Override
                    public void onResponse(Call<List<SalaryResponse>> call,
                                           Response<List<SalaryResponse>> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));
                            mDataSalary = mData;
                            cacheSalary = false;
                            // Both key parts are copied from the request item, not read from the
                            // response, so the cache is keyed on what was asked, whatever the
                            // server echoed back.
                            yearSalary = item.getAnnee();
                            userSalary = item.getImmatriculation();

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            // The flag is reset before the Error is posted. An observer that
                            // retries from onChanged therefore sends a fresh request rather than
                            // getting a stale LiveData.
                            cacheSalary = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<SalaryResponse>> call, Throwable t) {
                        mData.setValue(null);
                        cacheSalary = true;
                    }
                });

        return mData;
    }


    /**
     * Keyed on immatriculation alone, like fetchDeclaredDays. The stored family list stays valid
     * across calls for the same person until another request for this method succeeds or any of
     * them fails.
     */
    public MutableLiveData<Result> fetchFamily(AssureSearchItem item, String token) {

        if (!cacheFamily && userFamily.equals(item.getImmatriculation()))
            return mDataFamily;

        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getFamily(item, token)
                .enqueue(new Callback<List<FamilyMemberResponse>>() {
                    @Override
                    public void onResponse(Call<List<FamilyMemberResponse>> call,
                                           Response<List<FamilyMemberResponse>> response) {
                        if (response.isSuccessful()) {
                            // Observers are notified here before cacheFamily and userFamily
                            // change.
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataFamily = mData;
                            cacheFamily = false;
                            userFamily = item.getImmatriculation();

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheFamily = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<FamilyMemberResponse>> call, Throwable t) {
                        // The flag is reset before the null is posted. A retry made from inside an
                        // observer therefore goes to the network.
                        cacheFamily = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * fetchEvents, fetchMassar and fetchEvent all take an EventItem and answer with a list of
     * EventFamily; only the endpoint called differs. None of the three is cached.
     */
    public MutableLiveData<Result> fetchEvents(EventItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getEvents(item, token)
                .enqueue(new Callback<List<EventFamily>>() {
                    @Override
                    public void onResponse(Call<List<EventFamily>> call,
                                           Response<List<EventFamily>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<EventFamily>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Same shape as fetchEvents, but against getMassar. Each call builds its own LiveData, so two
     * screens asking at once each get their own answer.
     */
    public MutableLiveData<Result> fetchMassar(EventItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getMassar(item, token)
                .enqueue(new Callback<List<EventFamily>>() {
                    @Override
                    public void onResponse(Call<List<EventFamily>> call,
                                           Response<List<EventFamily>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<EventFamily>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Same as fetchEvents but against getEvent. A non-2xx status is reported as an Error and never
     * cached.
     */
    public MutableLiveData<Result> fetchEvent(EventItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getEvent(item, token)
                .enqueue(new Callback<List<EventFamily>>() {
                    @Override
                    public void onResponse(Call<List<EventFamily>> call,
                                           Response<List<EventFamily>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<EventFamily>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });

        return mData;
    }


    /**
     * The key has four parts: immatriculation, annee, membre and dateDebut. Changing any one of
     * them sends a new request. For example, the same person and year with another membre fetches,
     * and on success it replaces the single stored entry.
     */
    public MutableLiveData<Result> fetchDroitAmo(MaladieSearchItem item, String token) {

        // The stored strings are the receivers of equals, so a null field on the item just makes
        // the match fail; it does not cause a cache hit.
        if (!cacheAmo && userAmo.equals(item.getImmatriculation()) && yearAmo.equals(item.getAnnee())
            && typeAmo.equals(item.getMembre()) && dateAmo.equals(item.getDateDebut()))
            return mDataAmo;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getDroitAmo(item, token)
                .enqueue(new Callback<List<MaladieResponse>>() {
                    @Override
                    public void onResponse(Call<List<MaladieResponse>> call,
                                           Response<List<MaladieResponse>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataAmo = mData;
                            cacheAmo = false;
                            yearAmo = item.getAnnee();
                            dateAmo = item.getDateDebut();
                            typeAmo = item.getMembre();
                            // All four key parts are saved together after a success, so the next
                            // hit needs the exact combination this request used.
                            userAmo = item.getImmatriculation();

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheAmo = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<MaladieResponse>> call, Throwable t) {
                        cacheAmo = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }


    /**
     * Keyed on immatriculation plus annee. The body is a single PensionPaiementResponse object
     * rather than a list, so observers cast the Success data to that type.
     */
    public MutableLiveData<Result> fetchPensions(PensionSearchItem item, String token) {

        if (!cachePension && userPension.equals(item.getImmatriculation()) && yearPension.equals(item.getAnnee()))
            return mDataPension;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getPension(item, token)
                .enqueue(new Callback<PensionPaiementResponse>() {
                    @Override
                    public void onResponse(Call<PensionPaiementResponse> call,
                                           Response<PensionPaiementResponse> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataPension = mData;
                            yearPension = item.getAnnee();
                            userPension = item.getImmatriculation();
                            // The flag is cleared after the keys are stored here, the reverse of
                            // some sibling methods. Callbacks run one at a time on the main
                            // thread, so this order does not change what the next call sees.
                            cachePension = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cachePension = true;
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<PensionPaiementResponse> call, Throwable t) {
                        // A failure resets only the flag. mDataPension still points at the last
                        // successful LiveData, but no call can reach it until a new success.
                        cachePension = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Takes a SearchItem rather than an AssureSearchItem, but it is keyed the same way, on
     * immatriculation and annee. Its cache fields are separate from those of fetchJobsIndemnity,
     * which takes the same item type.
     */
    public MutableLiveData<Result> fetchIndemnity(SearchItem item, String token) {

        if (!cacheDaily && userDaily.equals(item.getImmatriculation()) && yearDaily.equals(item.getAnnee()))
            return mDataDaily;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getDailyIndemnities(item, token)
                .enqueue(new Callback<List<IndemnityResponse>>() {
                    @Override
                    public void onResponse(Call<List<IndemnityResponse>> call,
                                           Response<List<IndemnityResponse>> response) {
                        // Only this branch stores a new cache entry. An Error or a null never
                        // becomes the cached value, so a cache hit always returns a LiveData whose
                        // value is a Success.
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataDaily = mData;
                            cacheDaily = false;
                            yearDaily = item.getAnnee();
                            userDaily = item.getImmatriculation();

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheDaily = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<IndemnityResponse>> call, Throwable t) {
                        cacheDaily = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Keyed on immatriculation and annee, with isCacheFamilyAllowance as its flag. The list of
     * FamilyAllocationResponse from a success is what later hits return.
     */
    public MutableLiveData<Result> getFamilyAllowance(AssureSearchItem item, String token) {

        if (!isCacheFamilyAllowance && userAllowance.equals(item.getImmatriculation()) &&
                yearAllowance.equals(item.getAnnee()))
            return mDataFamilyAllowance;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getFamilyAllocation(item, token)
                .enqueue(new Callback<List<FamilyAllocationResponse>>() {
                    @Override
                    public void onResponse(Call<List<FamilyAllocationResponse>> call,
                                           Response<List<FamilyAllocationResponse>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataFamilyAllowance = mData;
                            userAllowance = item.getImmatriculation();
                            yearAllowance = item.getAnnee();
                            // From here on, a call with the same immatriculation and annee returns
                            // this LiveData without a request, until an error or failure sets the
                            // flag again.
                            isCacheFamilyAllowance = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            isCacheFamilyAllowance = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<FamilyAllocationResponse>> call, Throwable t) {
                        isCacheFamilyAllowance = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Same two-part key as getFamilyAllowance, with its own fields, so a hit in one never answers
     * the other.
     */
    public MutableLiveData<Result> fetchAssurance(AssureSearchItem item, String token) {

        if (!isCacheAssurance && userAssurance.equals(item.getImmatriculation()) &&
                yearAssurance.equals(item.getAnnee()))
            return mDataAssurance;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getAssuranceMO(item, token)
                .enqueue(new Callback<List<AssuranceResponse>>() {
                    @Override
                    public void onResponse(Call<List<AssuranceResponse>> call,
                                           Response<List<AssuranceResponse>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataAssurance = mData;
                            userAssurance = item.getImmatriculation();
                            yearAssurance = item.getAnnee();
                            isCacheAssurance = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            // On an error mDataAssurance keeps the older success, but the reset
                            // flag makes the next call fetch even if its key matches that older
                            // entry.
                            isCacheAssurance = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<AssuranceResponse>> call, Throwable t) {
                        isCacheAssurance = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }


    /**
     * Cached on immatriculation and annee with the Job fields. It shares the SearchItem type with
     * fetchIndemnity and getDocuments but none of their cache state.
     */
    public MutableLiveData<Result> fetchJobsIndemnity(SearchItem item, String token) {

        if (!cacheJob && userJob.equals(item.getImmatriculation()) &&
                yearJob.equals(item.getAnnee()))
            return mDataJob;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getJobsIndemnity(item, token)
                .enqueue(new Callback<List<IndemnityJobResponse>>() {
                    @Override
                    public void onResponse(Call<List<IndemnityJobResponse>> call,
                                           Response<List<IndemnityJobResponse>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataJob = mData;
                            userJob = item.getImmatriculation();
                            yearJob = item.getAnnee();
                            // The flag is cleared last. Until this line runs, a re-entrant call
                            // made from an observer still sees a miss.
                            cacheJob = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheJob = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<List<IndemnityJobResponse>> call, Throwable t) {
                        cacheJob = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Sends the Assure object with a token to checkPassword. A false answer from the server is
     * still a Success, so observers must read the Boolean in its data rather than rely on Success
     * meaning a match.
     */
    public MutableLiveData<Result> checkAccount(Assure assure, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.checkPassword(assure, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Sends a PasswordObject to getPasswordChange. The Boolean body is wrapped unchanged, and
     * nothing here clears or updates any cached data after the change.
     */
    public MutableLiveData<Result> changePassword(PasswordObject password, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getPasswordChange(password, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    /**
     * Takes the same PensionSearchItem type as fetchPensions but keeps its own flag and key
     * fields, so a reimbursement hit or miss never affects pension caching.
     */
    public MutableLiveData<Result> fetchReimbursements(PensionSearchItem item, String token) {

        if (!cacheReimbursement && userReimbursement.equals(item.getImmatriculation()) && yearReimbursement.equals(item.getAnnee()))
            return mDataReimbursement;


        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getReimbursements(item, token)
                .enqueue(new Callback<List<RemboursementResponse>>() {
                    @Override
                    public void onResponse(Call<List<RemboursementResponse>> call,
                                           Response<List<RemboursementResponse>> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataReimbursement = mData;
                            userReimbursement = item.getImmatriculation();
                            yearReimbursement = item.getAnnee();
                            // Once set, a call with the same immatriculation and annee returns
                            // this LiveData until a later request for this method fails or returns
                            // an error.
                            cacheReimbursement = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheReimbursement = true;
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RemboursementResponse>> call, Throwable t) {
                        cacheReimbursement = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Uncached lookup whose success data is an ArrayList of Attestation. The same
     * AttestationSearchItem type is also sent by getTypeAttestation.
     */
    public MutableLiveData<Result> getAttestation(AttestationSearchItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getAttestation(item, token)
                .enqueue(new Callback<ArrayList<Attestation>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Attestation>> call,
                                           Response<ArrayList<Attestation>> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Attestation>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Cached on immatriculation and annee in the Download fields. getDownloads below, which
     * answers a DocumentItem with a raw body, keeps no cache.
     */
    public MutableLiveData<Result> getDocuments(SearchItem item, String token) {

        if (!cacheDownload && userDownload.equals(item.getImmatriculation()) && yearDownload.equals(item.getAnnee()))
            return mDataDownload;

        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getDocument(item, token)
                .enqueue(new Callback<ArrayList<DocumentResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DocumentResponse>> call,
                                           Response<ArrayList<DocumentResponse>> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));
                            mDataDownload = mData;
                            yearDownload = item.getAnnee();
                            userDownload = item.getImmatriculation();
                            // The key is stored before the flag here. Any order works, because the
                            // whole block runs in one main-thread callback.
                            cacheDownload = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheDownload = true;
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DocumentResponse>> call, Throwable t) {
                        cacheDownload = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Sends the FilterDemand to the server as is. Results for different filters are never cached
     * or merged, so each call reflects only its own filter.
     */
    public MutableLiveData<Result> getDemandList(FilterDemand demand, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getDemandList(demand, token)
                .enqueue(new Callback<ArrayList<DemandResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<DemandResponse>> call,
                                           Response<ArrayList<DemandResponse>> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<DemandResponse>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * The Success data is an OkHttp ResponseBody, which can be read only once. Whichever observer
     * reads it consumes it, and a second read of the same object will not return the bytes again.
     */
    public MutableLiveData<Result> getDownloads(DocumentItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getDownloads(item, token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Cached on immatriculation, numeroIndividu and annee. A repeat call with the same three after a
     * success returns the stored result.
     */
    public MutableLiveData<Result> getSimulations(SimulationSearchItem item, String token) {

        // Objects.equals lets a null numeroIndividu match a stored null, while the annee is
        // compared with ==. Example: after a success for A, individual N and year 2030, that same
        // triple hits; A, N and 2031 fetches.
        if (!cacheSimulation && userSimulation.equals(item.getImmatriculation())
                && Objects.equals(numeroSimulation, item.getNumeroIndividu()) && yearSimulation == item.getAnnee())
            return mDataSimulation;


        // The body is a single PensionResponse rather than a list.
        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.getSimulationPension(item, token)
                .enqueue(new Callback<PensionResponse>() {
                    @Override
                    public void onResponse(Call<PensionResponse> call,
                                           Response<PensionResponse> response) {
                        if (response.isSuccessful()) {
                            mData.setValue(new Result.Success<>(response.body()));
                            mDataSimulation = mData;
                            cacheSimulation = false;
                            userSimulation = item.getImmatriculation();
                            numeroSimulation = item.getNumeroIndividu();
                            // All three key parts come from the request item. After this, a cache
                            // hit needs the same immatriculation, individual number and year.
                            yearSimulation = item.getAnnee();

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheSimulation = true;
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<PensionResponse> call, Throwable t) {
                        cacheSimulation = true;
                        mData.setValue(null);
                    }
                });

        return mData;
    }

    /**
     * Sends the same AttestationSearchItem type as getAttestation, but posts a single
     * TypeAttestationResponse rather than a list, and is not cached.
     */
    public MutableLiveData<Result> getTypeAttestation(AttestationSearchItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getTypeAttestation(item, token)
                .enqueue(new Callback<TypeAttestationResponse>() {
                    @Override
                    public void onResponse(Call<TypeAttestationResponse> call,
                                           Response<TypeAttestationResponse> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<TypeAttestationResponse> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    public MutableLiveData<Result> generateAttestation(GenerateItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.generateAttestation(item, token)
                .enqueue(new Callback<GenerateResponse>() {
                    @Override
                    public void onResponse(Call<GenerateResponse> call,
                                           Response<GenerateResponse> response) {
                        // Requires the status to be exactly 200 as well as 2xx. A 201 or 204
                        // therefore goes to the Error branch, carrying that code.
                        if (response.isSuccessful() && response.code() == 200) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<GenerateResponse> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Uses the same strict 200 test as generateAttestation, but the data is a raw ResponseBody
     * that the observer reads once.
     */
    public MutableLiveData<Result> generateAttestationHistoric(HistoricItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.generateAttestationHistoric(item, token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        if (response.isSuccessful() && response.code() == 200) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    public MutableLiveData<Result> getNotification(SearchItem item, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        // Always answers with an empty list, no request is made
        ArrayList<DemandResponse> response = new ArrayList<>();

        // The value is set before the method returns, so it must be called on the main thread. Any
        // observer that attaches later receives the empty list straight away.
        mData.setValue(new Result.Success<>(response));

        return mData;
    }


    /**
     * Reference list of demand statuses, fetched with only a token. Like getDemandType, it accepts
     * only status 200 and is refetched on every call.
     */
    public MutableLiveData<Result> getDemandStatus(String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getDemandStatus(token)
                .enqueue(new Callback<ArrayList<StatusDemand>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StatusDemand>> call,
                                           Response<ArrayList<StatusDemand>> response) {
                        if (response.isSuccessful() && response.code() == 200) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StatusDemand>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Posts an ArrayList of TypeDemand. A 2xx status other than 200 yields an Error carrying that
     * status.
     */
    public MutableLiveData<Result> getDemandType(String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getDemandType(token)
                .enqueue(new Callback<ArrayList<TypeDemand>>() {
                    @Override
                    public void onResponse(Call<ArrayList<TypeDemand>> call,
                                           Response<ArrayList<TypeDemand>> response) {
                        if (response.isSuccessful() && response.code() == 200) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<TypeDemand>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Sends a UserString without a token and posts the ResponseRules body. Any status other than
     * exactly 200 becomes an Error.
     */
    public MutableLiveData<Result> getRulesVerification(UserString userString) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getRulesVerification(userString)
                .enqueue(new Callback<ResponseRules>() {
                    @Override
                    public void onResponse(Call<ResponseRules> call,
                                           Response<ResponseRules> response) {
                        if (response.isSuccessful() && response.code() == 200) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseRules> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * The eight strings are passed to sendClaime in this order with no token. Success is decided
     * by the code field inside the JSON body, not by the HTTP status alone.
     */
    public MutableLiveData<Result> sendReclaim(String profile, String prestation, String reclamation, String matricule,
                                               String email, String title, String question, String comment) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.sendClaime(profile, prestation, reclamation, matricule, email, title, question, comment)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {

                        // body() is null for a non-2xx status. The parse is then skipped, status
                        // stays empty and the Error branch runs.
                        ResponseBody jsonString = response.body();

                        // The result is read from the "code" field of the JSON body
                        String status = "";

                        try {
                            if (jsonString != null) {
                                // getAsString turns a JSON number 200 into the text "200". The
                                // check below therefore matches whether the server sends the code
                                // as a number or as a string.
                                JsonObject jsonResponse = (JsonObject) JsonParser.parseString(
                                        jsonString.string());

                                status = jsonResponse.get("code").getAsString();
                            }

                        } catch (IOException e) {
                            // A read error is only printed. status stays empty, so the observer
                            // receives an Error.
                            e.printStackTrace();
                        }

                        if (status.equals("200")) {
                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            // The Error holds the HTTP status, not the JSON one. Example: HTTP 200
                            // with a code of 500 in the body gives an Error whose code is 200.
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }


                        // Both log lines run after the result has been posted, for success and
                        // error alike.
                        Log.d("Jdoe::", "Body" +String.valueOf(response.body()));
                        Log.d("Jdoe::", "Code" + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Overload for an AccountString that posts a UserAccount body. It shares the verifyAccount
     * endpoint with the Matricule overload below.
     */
    public MutableLiveData<Result> verifyAccount(AccountString account) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.verifyAccount(account)
                .enqueue(new Callback<UserAccount>() {
                    @Override
                    public void onResponse(Call<UserAccount> call,
                                           Response<UserAccount> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAccount> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    /**
     * The affiliate string is passed as is. A false answer is still a Success, so the Boolean in
     * the data must be read.
     */
    public MutableLiveData<Result> verifyAffiliate(String affiliate) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.verifyAffiliate(affiliate)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    /**
     * Same verifyAccount endpoint and UserAccount result as the AccountString overload. The
     * compiler picks this one whenever the argument is a Matricule.
     */
    public MutableLiveData<Result> verifyAccount(Matricule matricule) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.verifyAccount(matricule)
                .enqueue(new Callback<UserAccount>() {
                    @Override
                    public void onResponse(Call<UserAccount> call,
                                           Response<UserAccount> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAccount> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    /**
     * Sends a CheckEmail with the token. The server's Boolean verdict is wrapped in Success, and
     * only a non-2xx status becomes an Error.
     */
    public MutableLiveData<Result> checkUserEmail(CheckEmail email, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.checkEmail(email, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Sends the ChangeEmail object with the token. No cached data is cleared or updated after the
     * change.
     */
    public MutableLiveData<Result> changeUserEmail(ChangeEmail email, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.changeEmail(email, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * The body type here is String, not Boolean. Observers cast the Success data to String and
     * read whatever text the server returned.
     */
    public MutableLiveData<Result> checkUserPhone(CheckPhone phone, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.checkPhone(phone, token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call,
                                           Response<String> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Posts the server's Boolean for a ChangePhone request. A transport failure posts null.
     */
    public MutableLiveData<Result> changeUserPhone(ChangePhone phone, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.changePhone(phone, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Cached by immatriculation alone. A String answer from a success is returned again for the
     * same person until an error or failure sets the flag.
     */
    public MutableLiveData<Result> checkUserHasPension(CheckPension mat, String token) {

        // getImmatriculation comes from the CheckPension argument, so the key matches whatever
        // that object reports for the person being checked.
        if (!cacheHasPension && userHasPension.equals(mat.getImmatriculation()))
            return mDataHasPension;

        MutableLiveData<Result> mData = new MutableLiveData<>();
        mApi.hasPension(mat, token)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call,
                                           Response<String> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));
                            mDataHasPension = mData;
                            userHasPension = mat.getImmatriculation();
                            // The key is stored before the flag is cleared. Both happen after
                            // observers have been notified, so a re-entrant call from onChanged
                            // still fetches.
                            cacheHasPension = false;

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            cacheHasPension = true;
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        cacheHasPension = true;
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    /**
     * The country list is fetched again on every call; nothing is kept between calls.
     */
    public MutableLiveData<Result> getCountries(String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.getCountries(token)
                .enqueue(new Callback<ArrayList<Country>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Country>> call,
                                           Response<ArrayList<Country>> response) {

                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Country>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Cities are looked up by country, and the result is not cached.
     */
    public MutableLiveData<Result> getCities(String country, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        // The country string is passed through unchanged as the lookup value.
        mApi.getCities(country, token)
                .enqueue(new Callback<ArrayList<City>>() {
                    @Override
                    public void onResponse(Call<ArrayList<City>> call,
                                           Response<ArrayList<City>> response) {

                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));

                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<City>> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }


    /**
     * The account number and key go out as two separate strings. The Boolean answer is wrapped in
     * Success, so a false still counts as Success.
     */
    public MutableLiveData<Result> checkRIBFormat(String accountNum,
                                                  String accountKey,
                                                  String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.verifyRIBFormat(accountNum, accountKey, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {

                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    public MutableLiveData<Result> checkRIBExist(String accountNum, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        // Sends only the account number with the token. A 2xx reply posts the server's Boolean,
        // which may be null.
        mApi.verifyRIBExist(accountNum, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {

                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * The arguments reach postAttachment in a different order: name, file, rib, then token.
     */
    public MutableLiveData<Result> sendPostRIB(ChangeRIB rib,
                                               MultipartBody.Part file,
                                               RequestBody name, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        // The MultipartBody.Part and RequestBody arguments are built by the caller and passed
        // through untouched. The raw ResponseBody of a 2xx reply is wrapped without being read.
        mApi.postAttachment(name, file, rib, token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {

                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {

                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

    /**
     * Sends a ChangePostalCode with the token. As with the other change calls, no cached lookup is
     * cleared after it.
     */
    public MutableLiveData<Result> changeUserPostalCode(ChangePostalCode postalCode, String token) {

        MutableLiveData<Result> mData = new MutableLiveData<>();

        mApi.changePostalCode(postalCode, token)
                .enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call,
                                           Response<Boolean> response) {
                        if (response.isSuccessful()) {

                            mData.setValue(new Result.Success<>(response.body()));

                        } else {
                            CodeResponse code = new CodeResponse(response.code(),response.message());
                            mData.setValue(new Result.Error(code));
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        mData.setValue(null);
                    }
                });
        return mData;
    }

}
