/*
 * Validates the login form and starts the login and terms requests. loginDataChanged checks the
 * username first, which must be exactly 9 characters after trimming, and then the password, which
 * needs at least 5. For example, "123456789" with "abcd" gives a password error, and "12345678"
 * gives a username error whatever the password. login and acceptTerms each replace their LiveData
 * with a fresh one from the UserRepository singleton. getLogin and getUserTerms must be read after
 * those calls, and before them they return null.
 */
package ma.itroad.macnss.macnss.ui.authentification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.Matricule;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    private static final int USERNAME_LENGTH = 9;
    private static final int PASSWORD_LENGTH = 5;

    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveData;

    private MutableLiveData<Boolean> mutableLiveDataUserTerms;

    /**
     * The repository argument is not kept; login and acceptTerms fetch the singleton themselves.
     */
    public LoginViewModel(UserRepository userRepository) {
    }

    LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    void loginDataChanged(String username, String password) {
        if (!isUserNameValid(username)) {
            // The error message is an empty string resource, so callers only learn which field
            // failed, not why.
            loginFormState.setValue(new LoginFormState(R.string.empty_string, null));
        } else if (!isPasswordValid(password)) {
            loginFormState.setValue(new LoginFormState(null, R.string.empty_string));
        } else {
            loginFormState.setValue(new LoginFormState(true));
        }
    }

    private boolean isUserNameValid(String username) {
        return username.trim().length() == USERNAME_LENGTH;
    }

    private boolean isPasswordValid(String password) {
        // A null password counts as invalid; whitespace is trimmed, so five spaces fail.
        return password != null && password.trim().length() >= PASSWORD_LENGTH;
    }

    public MutableLiveData<Result> getLogin()
    {
        return mutableLiveData;
    }

    LiveData<Boolean> getUserTerms()
    {
        return mutableLiveDataUserTerms;
    }


    public void login(String username, String password)
    {
        mRepository=UserRepository.getInstance();
        Assure assure_obj=new Assure(username, password);
        mutableLiveData=mRepository.getUser(assure_obj);
    }

    void acceptTerms(Matricule matricule, String token){
        mRepository=UserRepository.getInstance();
        mutableLiveDataUserTerms=mRepository.acceptTerms(matricule, token);
    }
}
