/*
 * Validates the recovery form and forwards the two server requests to UserRepository.
 * userDataChanged runs the field checks in a fixed order and publishes a RecoverFormState for the
 * first failure, or a valid state when none fails. verifyAccount and recoverPassword each replace
 * the LiveData returned by getVerifiedUser and getPasswordChange, so callers must start a request
 * before fetching its LiveData.
 */
package ma.itroad.macnss.macnss.ui.authentification.recovery;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.AccountString;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.UserPasswordAccount;
import ma.itroad.macnss.macnss.ui.authentification.register.RegisterFormState;

public class RecoverPasswordViewModel extends ViewModel {

    /**
     * The registration number must be exactly 9 characters after trimming. The code needs at least
     * CODE_LENGTH characters.
     */
    private static final int USERNAME_LENGTH =9;
    private static final int CODE_LENGTH = 3;
    private static final int PHONE_LENGTH = 6;
    private MutableLiveData<Result> mutableLiveDataUser;
    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveDataRules;
    private MutableLiveData<Result> mutableLiveDataAssure;
    private MutableLiveData<Assure> mutableLiveData;
    private MutableLiveData<String> token;
    private MutableLiveData<Result> userVerified;
    private MutableLiveData<Result> mutableLiveRecoverPassword;
    private MutableLiveData<RegisterFormState> registerFormState = new MutableLiveData<>();
    private MutableLiveData<RecoverFormState> userFormState = new MutableLiveData<>();
    private UserRepository userRepository;

    /**
     * Stores the repository given by the factory, while the two request methods fetch
     * UserRepository.getInstance() themselves.
     */
    RecoverPasswordViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
    }
    public LiveData<RecoverFormState> getUserFormState() {
        return userFormState;
    }
    /**
     * Checks stop at the first failure. For example, a 9-character registration number with code
     * "ab" yields only invalid_code, and the date and email are never examined. The phone argument
     * is not read.
     */
    public void userDataChanged(String matricule, String code, String date, String email,String email_confirm, String phone) {
        if (!isUserNameValid(matricule)) {
            userFormState.setValue(new RecoverFormState(R.string.invalid_username, null, null, null, null));
        }
        else if (!isPassportValid(code)) {
            userFormState.setValue(new RecoverFormState(null, R.string.invalid_code, null, null, null));
        }
        else if (!isDateNaissanceValid(date)) {
            userFormState.setValue(new RecoverFormState(null, null, R.string.error_invalid_date, null, null));
        }
        else if (!isEmailValid(email)) {
            userFormState.setValue(new RecoverFormState(null, null, null, R.string.error_email, null));
        }
        else if (!isEmailValidConfirm(email,email_confirm)) {
            userFormState.setValue(new RecoverFormState(null, null, null, null, R.string.error_email_confirm));
        }
        else {
            userFormState.setValue(new RecoverFormState(true));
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
    /**
     * This returns null until verifyAccount has been called, since that is the only place the
     * field is set.
     */
    public MutableLiveData<Result> getVerifiedUser() {
        return userVerified;
    }
    /**
     * This returns null until recoverPassword has been called, its only assignment.
     */
    public MutableLiveData<Result> getPasswordChange() {
        return mutableLiveRecoverPassword;
    }
   // The registration number must have exactly USERNAME_LENGTH characters
    private boolean isUserNameValid(String username) {
        // The value is trimmed first, so "  123456789 " passes and "12345678" fails.
        if (username.trim().length() != USERNAME_LENGTH) {
            return false;
        } else {
            return true;
        }
    }
    private boolean isPassportValid(String code) {
        // The code needs at least three characters after trimming: "ab" fails and " abc " passes.
        if (code.trim().length() < CODE_LENGTH) {
            return false;
        } else {
            return true;
        }
    }
    private boolean isDateNaissanceValid(String dateToValidate){
        String dateFormat = "dd/MM/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // Strict parsing rejects impossible dates such as 31/02/1990 instead of rolling them into
        // March; an empty string also fails to parse.
        sdf.setLenient(false);
        try {
            sdf.parse(dateToValidate);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }
    private boolean isEmailValidConfirm(String email, String emailConfirm) {
        if (email.equals(emailConfirm)) {
            return true;
        } else {
            return false;
        }
    }
    private boolean isEmailValid(String email) {
        // Uses the platform's email pattern, which an empty string does not match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    public void verifyAccount(AccountString account) {
        mRepository = UserRepository.getInstance();
        // This replaces the observable object rather than posting to it, so observers attached to
        // an earlier LiveData receive nothing from this request.
        userVerified = mRepository.verifyAccount(account);
    }
    public void recoverPassword(UserPasswordAccount account) {
        mRepository = UserRepository.getInstance();
        mutableLiveRecoverPassword = mRepository.recoverPassword(account);
    }
}
