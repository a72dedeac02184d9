/*
 * Validates the change-password form and fronts the two server calls that the password screens
 * make. Each edit goes through passwordDataChanged, which publishes a fresh AccountFormState to
 * observers. The screens then call checkAccount with the current password and, once the account is
 * confirmed, changePassword. Each request method replaces its LiveData field with the one the
 * repository returns, so the matching getter must be called after it; before the first request the
 * getter returns null.
 */
package ma.itroad.macnss.macnss.ui.account;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.PasswordObject;

public class AccountViewModel extends ViewModel {

    private MutableLiveData<AccountFormState>  passwordFormState = new MutableLiveData<>();

    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveDataUserExist;
    private MutableLiveData<Result> mutableLiveDataUserPassword;

    AccountViewModel(@NonNull UserRepository userRepository) {
        this.mRepository = userRepository;
    }

    LiveData<AccountFormState> getFormState() {
        return passwordFormState;
    }


    /**
     * Checks run in order and stop at the first failure, so at most one error is set, and the
     * current password is not checked here. For example, a new password of "Abcdefgh1!" with a
     * confirmation of "Abcdefgh1" passes the format check but fails the match, so the confirmation
     * error is set.
     */
    public void passwordDataChanged(String password, String newPassword, String confirmNewPassword) {
        if (!isPasswordValid(newPassword)) {
            passwordFormState.setValue(new AccountFormState(null, R.string.invalid_password_format, null));
        } else if (!isPasswordConfirmMatches(newPassword, confirmNewPassword)) {
            passwordFormState.setValue(new AccountFormState(null, null, R.string.error_confirm_password));
        } else {
            passwordFormState.setValue(new AccountFormState(true));
        }
    }

    /**
     * Null fails. Otherwise the trimmed text needs at least 9 characters, a digit, a lower-case
     * letter, an upper-case letter and one of !@#$%^&*+=/?. For example, "Abcdefgh1" fails for
     * lack of a symbol.
     */
    private boolean isPasswordValid(String password) {
        return  password != null &&
                password.trim().matches(".*[0-9].*") &&
                password.trim().matches(".*[a-z].*") &&
                password.trim().matches(".*[A-Z].*") &&
                password.trim().matches(".*[a-zA-Z].*") &&
                password.trim().matches(".{9,}") &&
                password.trim().matches(".*[!@#$%^&*+=/?].*");
    }

    private boolean isPasswordConfirmMatches(String password, String confirmPassword) {
        // Only reached after the format check, so password is non-null here.
        return  password.equals(confirmPassword) && confirmPassword.trim().length() >= 6;
    }

    public MutableLiveData<Result> checkAccount() {
        return  mutableLiveDataUserExist;
    }

    public MutableLiveData<Result> changePassword() {
        return  mutableLiveDataUserPassword;
    }

    public void checkAccount(Assure assure, String token) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataUserExist = mRepository.checkAccount(assure, token);
    }

    void changePassword(PasswordObject passwordObject, String token) {
        mRepository =  UserRepository.getInstance();
        mutableLiveDataUserPassword =  mRepository.changePassword(passwordObject, token);
    }

}
