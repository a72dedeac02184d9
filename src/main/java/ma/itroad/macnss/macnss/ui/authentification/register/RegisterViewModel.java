/*
 * Checks the registration form fields in a fixed order and publishes the first failure, or
 * success, as a RegisterFormState on userFormState. It also forwards each server request to the
 * shared UserRepository. Each request method stores the LiveData the repository returns in its own
 * field, and a matching getter, often a no-argument overload of the same name, returns that field.
 * So the request method must run before its getter, which otherwise returns null, and each new
 * call swaps in a new LiveData that observers must re-read through the getter.
 */
package ma.itroad.macnss.macnss.ui.authentification.register;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.ChangeEmail;
import ma.itroad.macnss.macnss.model.ChangePhone;
import ma.itroad.macnss.macnss.model.ChangePostalCode;
import ma.itroad.macnss.macnss.model.ChangeRIB;
import ma.itroad.macnss.macnss.model.CheckEmail;
import ma.itroad.macnss.macnss.model.CheckPhone;
import ma.itroad.macnss.macnss.model.Matricule;
import ma.itroad.macnss.macnss.model.UserString;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterViewModel extends ViewModel {

    /**
     * The matricule must be exactly 9 characters after trimming.
     */
    private static final int USERNAME_LENGTH = 9;
    /**
     * The minimum length of the identity code (CIN or passport).
     */
    private static final int CODE_LENGTH = 3;
    /**
     * isTelephoneValid accepts lengths strictly above this and at most 13, so 7 to 13 characters:
     * "0612345678" (10) passes, "123456" (6) fails.
     */
    private static final int PHONE_LENGTH = 6;

    private MutableLiveData<RegisterFormState> registerFormState = new MutableLiveData<>();
    /**
     * Written only by userDataChanged and read through getUserFormState; each state it holds names
     * at most one error.
     */
    private MutableLiveData<RegisterFormState> userFormState = new MutableLiveData<>();
    private MutableLiveData<Assure> mutableLiveData;
    private MutableLiveData<Result> mutableLiveDataRules;
    private MutableLiveData<Result> mutableLiveDataUser;
    private MutableLiveData<Result> mutableLiveDataEmail;
    private MutableLiveData<Result> mutableLiveDataPhone;
    private MutableLiveData<Result> mutableLiveDataCountry;
    private MutableLiveData<Result> mutableLiveDataCity;
    private MutableLiveData<Result> mutableLiveDataRIBFormat;
    private MutableLiveData<Result> mutableLiveDataRIBExist;
    private MutableLiveData<Result> mutableLiveDataRIB;
    private MutableLiveData<String> token;
    private MutableLiveData<Result> mutableLiveDataEmailResult;
    private MutableLiveData<Result> mutableLiveDataPhoneResult;
    private MutableLiveData<Result> mutableLiveDataPostalResult;
    private MutableLiveData<Result> mutableLiveRecoverPassword;
    private MutableLiveData<Result> userVerified;
    private MutableLiveData<Result> mutableLiveDataAssure;
    private UserRepository mRepository;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    private UserRepository userRepository;

    /**
     * Package-private, so instances come from RegisterViewModelFactory; the request methods below
     * call UserRepository.getInstance() themselves instead of using this field.
     */
    RegisterViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    public LiveData<RegisterFormState> getUserFormState() {
        return userFormState;
    }

    LiveData<RegisterFormState> getRegisterFormState() {
        return registerFormState;
    }

    /**
     * Stops at the first failing check, in the order matricule, code, birth date, email, email
     * confirmation, phone, and fills only that check's slot in the state. For example, a matricule
     * that trims to 8 characters yields invalid_username whatever the other fields hold. matricule
     * and code must not be null, since their checks call trim.
     */
    public void userDataChanged(String matricule, String code, String naissance, String email, String emailConfirm, String phone) {
        if (!isUserNameValid(matricule)) {
            userFormState.setValue(new RegisterFormState(R.string.invalid_username, null, null, null, null,null));
        } else if (!isPassportValid(code)) {
            userFormState.setValue(new RegisterFormState(null, R.string.invalid_code, null, null, null,null));
        } else if (!isDateNaissanceValid(naissance)) {
            userFormState.setValue(new RegisterFormState(null, null, R.string.error_invalid_date, null, null,null));
        } else if (!isEmailValid(email)) {
            userFormState.setValue(new RegisterFormState(null, null, null, R.string.error_email, null,null));
        } else if (!isEmailValidConfirm(email, emailConfirm)) {
            userFormState.setValue(new RegisterFormState(null, null, null, null, R.string.error_email_confirm,null));
        } else if (!isTelephoneValid(phone)) {
            userFormState.setValue(new RegisterFormState(null, null, null, null, null,R.string.erreur_telephone));
        }else{
            // Reached only when all six checks pass; this state carries no error id.
            userFormState.setValue(new RegisterFormState(true));
        }
    }

    public LiveData<Assure> getLogin() {
        return mutableLiveData;
    }

    public LiveData<Result> getRules() {
        return mutableLiveDataRules;
    }

    public MutableLiveData<Result> getAccount() {
        return mutableLiveDataUser;
    }

    public MutableLiveData<Result> getVerifiedUser() {
        return userVerified;
    }

    public MutableLiveData<Result> getPasswordChange() {
        return mutableLiveRecoverPassword;
    }

    private boolean isUserNameValid(String matricule) {
        // Surrounding spaces are ignored, so " 123456789 " passes; any characters count toward the
        // length.
        return matricule.trim().length() == USERNAME_LENGTH;
    }

    private boolean isPassportValid(String passport) {
        // At least 3 characters after trimming, with no upper limit and no check on which
        // characters.
        return passport.trim().length() >= CODE_LENGTH;
    }

    private boolean isDateNaissanceValid(String naissance) {
        // A new formatter is made on each call, since SimpleDateFormat keeps mutable state.
        // Non-lenient parsing rejects "31/02/2000" instead of rolling it into March, but
        // parse(String) may stop before the end of the text, so "01/01/2000x" still counts as
        // valid.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setLenient(false);
        try {
            sdf.parse(naissance);
        } catch (ParseException ex) {
            return false;
        }
        return true;
    }

    private boolean isEmailValidConfirm(String email, String emailConfirm) {
        // Exact, case-sensitive match; it is reached only after email passed the format check, so
        // a matching confirmation is well-formed too.
        return email.equals(emailConfirm);
    }

    private boolean isEmailValid(String email) {
       // The whole string must match Android's built-in email address pattern.
       return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isTelephoneValid(String telephone) {
        // Pattern.matches needs the whole string to be letters, so only all-letter input is
        // refused: "abcdefgh" fails, while "abc12345" passes with 8 characters.
        return !Pattern.matches("[a-zA-Z]+", telephone) && telephone.length() > PHONE_LENGTH && telephone.length() <= 13;
    }

    /**
     * Starts the registration request; its result is read through getAccount, which returns null
     * until this has run.
     */
    public void registerAccount(UserString userString) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataUser = mRepository.registerAccount(userString);
    }

    /**
     * The result is read through getVerifiedUser.
     */
    public void verifyAccount(UserString userString) {
        mRepository = UserRepository.getInstance();
        userVerified = mRepository.verifyAccount(userString);
    }

    public MutableLiveData<Result> getAssureDetail() {
        return mutableLiveDataAssure;
    }



    /**
     * The result is read through getAssureDetail.
     */
    public void fetchUserDetail(Matricule matricule, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataAssure = mRepository.fetchUserDetail(matricule, token);
    }


    public void verifyRules(UserString userString) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataRules = mRepository.getRulesVerification(userString);
    }

    /**
     * This overload starts the check, and the no-argument overload below returns its LiveData; the
     * email, change, country, city and RIB pairs follow the same pattern.
     */
    public void checkUserPhone(CheckPhone checkPhone, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataPhone = mRepository.checkUserPhone(checkPhone, token);
    }
    public MutableLiveData<Result> checkUserPhone() {
        return mutableLiveDataPhone;
    }


    public void checkUserEmail(CheckEmail checkEmail, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataEmail = mRepository.checkUserEmail(checkEmail, token);
    }

    public MutableLiveData<Result> checkUserEmail() {
        return mutableLiveDataEmail;
    }

    public void modifyUserEmail(ChangeEmail changeEmail, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataEmailResult = mRepository.changeUserEmail(changeEmail, token);
    }
    public MutableLiveData<Result> modifyUserEmail() {
        return mutableLiveDataEmailResult;
    }

    public void modifyUserPhone(ChangePhone changePhone, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataPhoneResult = mRepository.changeUserPhone(changePhone, token);
    }
    public MutableLiveData<Result> modifyUserPhone() {
        return mutableLiveDataPhoneResult;
    }


    public void getCountries(String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataCountry = mRepository.getCountries(token);
    }
    public MutableLiveData<Result> getCountries() {
        return mutableLiveDataCountry;
    }

    public void getCities(String country, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataCity = mRepository.getCities(country, token);
    }
    public MutableLiveData<Result> getCities() {
        return mutableLiveDataCity;
    }

    /**
     * The format and the existence of a RIB are checked by separate requests stored in separate
     * fields, so both results can be observed independently.
     */
    public void verifyRIBFormat(String rib, String code, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataRIBFormat = mRepository.checkRIBFormat(rib, code, token);
    }
    public MutableLiveData<Result> verifyRIBFormat() {
        return mutableLiveDataRIBFormat;
    }

    public void verifyRIBExist(String rib, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataRIBExist = mRepository.checkRIBExist(rib, token);
    }
    public MutableLiveData<Result> verifyRIBExist() {
        return mutableLiveDataRIBExist;
    }

    /**
     * The image part and the folderName body go to the repository with changeRIB in one call; the
     * result is read through sendPostRIB().
     */
    public void sendPostRIB(ChangeRIB changeRIB, MultipartBody.Part image, RequestBody folderName, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataRIB = mRepository.sendPostRIB(changeRIB,image,folderName, token);
    }
    public MutableLiveData<Result> sendPostRIB() {
        return mutableLiveDataRIB;
    }


    public void modifyUserPostalCode(ChangePostalCode changePostalCode, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataPostalResult = mRepository.changeUserPostalCode(changePostalCode, token);
    }
    public MutableLiveData<Result> modifyUserPostalCode() {
        return mutableLiveDataPostalResult;
    }

}
