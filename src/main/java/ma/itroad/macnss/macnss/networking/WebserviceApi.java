/*
 * Declares the REST endpoints of the insured-person backend as a Retrofit service interface, from
 * login and account checks through salary, pension, family, demand, document and attestation
 * queries to profile changes and claims. Retrofit builds the implementation at runtime, and each
 * method returns a Call that does nothing until the caller runs execute or enqueue. Most calls
 * take the session token as an argument and send it in the x-auth-token header, so no token state
 * is kept here. The registration, recovery, feed, FAQ, agency and claim methods send no token.
 */
package ma.itroad.macnss.macnss.networking;

import java.util.ArrayList;
import java.util.List;

import ma.itroad.macnss.macnss.model.AccountString;
import ma.itroad.macnss.macnss.model.AgencyResponse;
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
import ma.itroad.macnss.macnss.model.ContactResponse;
import ma.itroad.macnss.macnss.model.Country;
import ma.itroad.macnss.macnss.model.DemandResponse;
import ma.itroad.macnss.macnss.model.DocumentItem;
import ma.itroad.macnss.macnss.model.DocumentResponse;
import ma.itroad.macnss.macnss.model.EventFamily;
import ma.itroad.macnss.macnss.model.EventItem;
import ma.itroad.macnss.macnss.model.FamilyAllocationResponse;
import ma.itroad.macnss.macnss.model.FamilyMemberResponse;
import ma.itroad.macnss.macnss.model.FaqResponse;
import ma.itroad.macnss.macnss.model.FeedResponse;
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
import ma.itroad.macnss.macnss.model.ActualityResponse;
import ma.itroad.macnss.macnss.model.OrganismeResponse;
import ma.itroad.macnss.macnss.model.PasswordObject;
import ma.itroad.macnss.macnss.model.PensionPaiementResponse;
import ma.itroad.macnss.macnss.model.PensionResponse;
import ma.itroad.macnss.macnss.model.PensionSearchItem;
import ma.itroad.macnss.macnss.model.PrestationResponse;
import ma.itroad.macnss.macnss.model.RecapDaysResponse;
import ma.itroad.macnss.macnss.model.Reclamation;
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of the Retrofit
 * instance that creates this interface. Request bodies and responses are converted by whatever
 * converters that instance registers.
 */
public interface WebserviceApi {


    /**
     * Takes no token, which lets it run before any session exists; the Assure body is serialized
     * to JSON by the registered converter.
     */
    @Headers("Content-Type: application/json")
    @POST("auth/authenticate")
    Call<LoginResponse> getUser(@Body Assure assure);

    /**
     * The response is read as a bare String rather than a model, so the registered converter must
     * be able to produce a String from this endpoint's body.
     */
    @Headers("Content-Type: application/json")
    @POST("assure/has-pension")
    Call<String> hasPension(@Body CheckPension checkPension , @Header("x-auth-token") String authToken);

    /**
     * Unlike getUser, this password check runs inside an existing session and needs the token
     * header.
     */
    @Headers("Content-Type: application/json")
    @POST("users/check-password")
    Call<Boolean> checkPassword(@Body Assure assure, @Header("x-auth-token") String authToken);

    /**
     * Takes no token, so a new user can create an account.
     */
    @Headers("Content-Type: application/json")
    @POST("users/create-account")
    Call<UserRegister> registerUser(@Body UserString userString);

    /**
     * Uses PUT, unlike the other account calls, and takes no token, so a user who cannot log in
     * can still ask for a new password by mail.
     */
    @Headers("Content-Type: application/json")
    @PUT("users/send-new-password-mail")
    Call<Boolean> recoverPassword(@Body UserPasswordAccount userPasswordAccount);

    @Headers("Content-Type: application/json")
    @POST("assure/detail")
    Call<AssureResponse> getAssureDetail(@Body Matricule matricule, @Header("x-auth-token") String authToken);

    /**
     * Returns a list parsed from a JSON array; the same AssureSearchItem body type also drives the
     * family, mandatory-insurance, declared-days and family-allocation queries.
     */
    @Headers("Content-Type: application/json")
    @POST("declaration-salaire")
    Call<java.util.List<SalaryResponse>> getSalariesHistoric(@Body AssureSearchItem assureSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("membre-famille")
    Call<java.util.List<FamilyMemberResponse>> getFamily(@Body AssureSearchItem assureSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("droit-assurance-maladie-obligatoire")
    Call<java.util.List<MaladieResponse>> getDroitAmo(@Body MaladieSearchItem maladieSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("assurance-maladie-obligatoire")
    Call<java.util.List<AssuranceResponse>> getAssuranceMO(@Body AssureSearchItem assureSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("simulation-pension")
    Call<PensionResponse> getSimulationPension(@Body SimulationSearchItem simulationSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("indemnite-journaliere")
    Call<java.util.List<IndemnityResponse>> getDailyIndemnities(@Body SearchItem searchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("indemnite-perte-emploi")
    Call<java.util.List<IndemnityJobResponse>> getJobsIndemnity(@Body SearchItem searchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("pension")
    Call<PensionPaiementResponse> getPension(@Body PensionSearchItem pensionSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("remboursement-salariale")
    Call<java.util.List<RemboursementResponse>> getReimbursements(@Body PensionSearchItem pensionSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("recap-jours-declares")
    Call<RecapDaysResponse> getUserDeclaredDays(@Body AssureSearchItem assureSearchItem, @Header("x-auth-token") String authToken);

    /**
     * Declares an explicit UTF-8 charset, unlike most JSON calls here. The list comes back as
     * ArrayList, which the converter must be able to build.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("mes-demandes/list")
    Call<ArrayList<DemandResponse>> getDemandList(@Body FilterDemand filterDemande, @Header("x-auth-token") String authToken);

    /**
     * A GET with no body, so the Content-Type header describes nothing being sent.
     */
    @GET("mes-demandes/status")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ArrayList<StatusDemand>> getDemandStatus(@Header("x-auth-token") String authToken);

    @GET("mes-demandes/types")
    @Headers("Content-Type:application/json; charset=UTF-8")
    Call<ArrayList<TypeDemand>> getDemandType(@Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("mes-documents")
    Call<ArrayList<DocumentResponse>> getDocument(@Body SearchItem searchItem, @Header("x-auth-token") String authToken);

    /**
     * The raw ResponseBody holds the file bytes. Without a streaming annotation Retrofit buffers
     * the whole body in memory before returning, and the caller must read or close it to release
     * the connection.
     */
    @Headers("Content-Type: application/json")
    @POST("mes-documents/download")
    Call<ResponseBody> getDownloads(@Body DocumentItem documentItem, @Header("x-auth-token") String authToken);

    /**
     * This endpoint and the two below all post an EventItem and get back EventFamily lists; only
     * the path tells them apart.
     */
    @Headers("Content-Type: application/json")
    @POST("event")
    Call<java.util.List<EventFamily>> getEvent(@Body EventItem eventItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("event/code-massar")
    Call<java.util.List<EventFamily>> getMassar(@Body EventItem eventItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("event/membre")
    Call<java.util.List<EventFamily>> getEvents(@Body EventItem eventItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("allocation-familiale")
    Call<java.util.List<FamilyAllocationResponse>> getFamilyAllocation(@Body AssureSearchItem assureSearchItem, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("attestation")
    Call<ArrayList<Attestation>> getAttestation(@Body AttestationSearchItem attestationSearchItem, @Header("x-auth-token") String authToken);

    /**
     * Returns a single wrapper object rather than a list, with an explicit UTF-8 charset on the
     * request.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("attestation/types")
    Call<TypeAttestationResponse> getTypeAttestation(@Body AttestationSearchItem attestationSearchItem, @Header("x-auth-token") String authToken);

    /**
     * Returns raw bytes like getDownloads, so the same buffering and closing rules apply.
     */
    @Headers("Content-Type: application/json")
    @POST("attestation/generate-history")
    Call<ResponseBody> generateAttestationHistoric(@Body HistoricItem historicItem, @Header("x-auth-token") String authToken);

    /**
     * The path spelling is the one the server expects and must be kept as written.
     */
    @Headers("Content-Type: application/json")
    @POST("attestation/generater")
    Call<GenerateResponse> generateAttestation(@Body GenerateItem generateItem, @Header("x-auth-token") String authToken);

    /**
     * This method and the next two post to the same path; only the body type differs, so the
     * server must tell a phone, postal-code or email change apart by the JSON fields each model
     * carries.
     */
    @Headers("Content-Type: application/json")
    @POST("assure/change-informations")
    Call<Boolean> changePhone(@Body ChangePhone changePhone, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("assure/change-informations")
    Call<Boolean> changePostalCode(@Body ChangePostalCode changePostalCode, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("assure/change-informations")
    Call<Boolean> changeEmail(@Body ChangeEmail changeEmail, @Header("x-auth-token") String authToken);

    /**
     * Sent as multipart, so Retrofit sets the Content-Type with its own boundary and no JSON
     * header is declared. The description and changeRIB parts take their names from the
     * annotations, while the file part carries its own name inside MultipartBody.Part; ChangeRIB
     * is serialized by the registered converter.
     */
    @Multipart
    @POST("assure/change-informations/attachements")
    Call<ResponseBody> postAttachment(@Part("description") RequestBody imageDescription, @Part MultipartBody.Part imageFile, @Part("changeRIB") ChangeRIB changeRIB, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("assure/check-email")
    Call<Boolean> checkEmail(@Body CheckEmail checkEmail, @Header("x-auth-token") String authToken);

    /**
     * Returns a String instead of the Boolean that checkEmail returns, so callers must handle the
     * two results differently.
     */
    @Headers("Content-Type: application/json")
    @POST("assure/check-phone")
    Call<String> checkPhone(@Body CheckPhone checkPhone, @Header("x-auth-token") String authToken);

    /**
     * Takes no token, so rule checks can run during registration.
     */
    @Headers("Content-Type: application/json")
    @POST("users/verify-rules")
    Call<ResponseRules> getRulesVerification(@Body UserString userString);

    @Headers("Content-Type: application/json")
    @POST("users/change-password")
    Call<Boolean> getPasswordChange(@Body PasswordObject passwordObject, @Header("x-auth-token") String authToken);

    @GET("codeadd/pays")
    Call<ArrayList<Country>> getCountries(@Header("x-auth-token") String authToken);

    /**
     * Retrofit URL-encodes the country value as one path segment, so a value containing a slash
     * will not split the path.
     */
    @GET("codeadd/villes/{country}")
    Call<ArrayList<City>> getCities(@Path("country") String country, @Header("x-auth-token") String authToken);

    /**
     * Two overloads share this path. This one sends a Matricule body with the session header,
     * while the one below sends the token itself as the request body and sets no x-auth-token
     * header.
     */
    @Headers("Content-Type: application/json")
    @POST("users/accept-terms")
    Call<Boolean> acceptLatestTerms(@Body Matricule matricule, @Header("x-auth-token") String authToken);

    @Headers("Content-Type: application/json")
    @POST("users/accept-terms")
    Call<Boolean> acceptLatestTerms(@Body String token);

    /**
     * Reads an XML feed; FeedResponse can only be built if the Retrofit instance used for this
     * call registers a converter that parses XML. The Arabic variant below differs only in the
     * file name.
     */
    @GET("export1.xml")
    Call<FeedResponse> getFrenchNews();

    @GET("export2.xml")
    Call<FeedResponse> getArabicNews();

    /**
     * This call and the content lists below take no token and no parameters, fetching whole
     * collections wrapped in one response object each.
     */
    @GET("types_organismes")
    Call<OrganismeResponse> getOrganismes();

    @GET("faqs")
    Call<FaqResponse> getFaqList();

    @GET("actualites")
    Call<ActualityResponse> getNewsList();

    @GET("tels")
    Call<ContactResponse> getContactList();

    @GET("geo")
    Call<AgencyResponse> getOfficesList();

    @GET("prestations")
    Call<PrestationResponse> getItems();

    /**
     * Sends every claim field as a query parameter on a GET, and Retrofit leaves out any parameter
     * whose value is null. The same data can be posted as a JSON body through sendClaim below, to
     * the same path.
     */
    @GET("reclamation")
    Call<ResponseBody> sendClaime(@Query("profil")String profile,@Query("prestation")String prestation, @Query("reclamation") String reclamation, @Query("immatriculation")final String immatriculation
            ,@Query("email") final String email,@Query("titre") final String titre, @Query("question") final String question,@Query("commentaire") final String commentaire);

    @Headers("Content-Type: application/json")
    @POST("reclamation")
    Call<ResponseBody> sendClaim(@Body Reclamation reclamation);

    /**
     * Three methods post to this path with different bodies and result types. The server's reply
     * must fit whichever model the chosen overload expects, or conversion fails.
     */
    @Headers("Content-Type: application/json")
    @POST("assure/verify-account")
    Call<UserVerification> getUserVerification(@Body UserString userString);


    @Headers("Content-Type: application/json")
    @POST("assure/verify-account")
    Call<UserAccount> verifyAccount(@Body AccountString accountString);

    @Headers("Content-Type: application/json")
    @POST("assure/verify-account")
    Call<UserAccount> verifyAccount(@Body Matricule matricule);

    /**
     * Passes the affiliate number as a query parameter and sends no token, so it works before
     * login.
     */
    @GET("users/check-affiliation")
    @Headers("Content-Type: application/json")
    Call<Boolean> verifyAffiliate(@Query("affilieNumber") String affilieNumber);

    /**
     * Both rib and code become URL-encoded path segments, so each must be non-null or Retrofit
     * rejects the call when building the request.
     */
    @GET("assure/check-rib-format/{rib}/{code}")
    @Headers("Content-Type: application/json")
    Call<Boolean> verifyRIBFormat(@Path("rib") String rib,@Path("code") String code, @Header("x-auth-token") String authToken);

    /**
     * Checks existence separately from format; the two calls are independent and either can be
     * made first.
     */
    @GET("assure/check-rib-exist/{rib}")
    @Headers("Content-Type: application/json")
    Call<Boolean> verifyRIBExist(@Path("rib") String rib, @Header("x-auth-token") String authToken);

}
