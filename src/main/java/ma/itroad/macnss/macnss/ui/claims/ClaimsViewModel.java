/*
 * Holds the claim form's validation state and the LiveData objects for the remote matricule check
 * and the claim send. userDataChanged tests the fields in a fixed order and publishes a state
 * naming only the first failure, or a valid state. sendClaim and validateImmatriculation each
 * replace their LiveData field with a new one from the repository, so callers must call them
 * before getClaim or getImmatriculationCheck to observe the current request. Both getters return
 * null before their first call.
 */
package ma.itroad.macnss.macnss.ui.claims;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.Matricule;

public class ClaimsViewModel extends ViewModel {


    private MutableLiveData<ClaimsFormState> claimFormState = new MutableLiveData<>();
    private MutableLiveData<Result> mutableLiveData;
    private MutableLiveData<Result> mutableLiveDataImmatriculation;
    private UserRepository mRepository;
    /**
     * Lengths are checked after trimming. For example, "123456789" passes for "Assure" (9
     * characters), while any other profile needs exactly 7 characters.
     */
    private static int IMMATRICULATION_LENGTH = 9;
    private static int AFFILIER_LENGTH = 7;



    ClaimsViewModel(UserRepository mRepository) {
        this.mRepository = mRepository;
    }

    LiveData<ClaimsFormState> getClaimsFormState() {
        return claimFormState;
    }

    /**
     * Validation stops at the first failure. For a 9-character Assure matricule, a valid email and
     * an empty code, only the code error is set.
     */
    void userDataChanged(String profil,String matricule, String email, String code, String question, String comment) {

        if (!isMatriculeValid(matricule, profil)) {
            // A bad matricule is reported with invalid_affiliate_number whichever profile is
            // active.
            claimFormState.setValue(new ClaimsFormState(R.string.invalid_affiliate_number,null, null, null, null));
        } else if(!isEmailValid(email)) {
            claimFormState.setValue(new ClaimsFormState(null,R.string.txt_obligatoire, null, null, null));
        } else if(!isTitreValid(code)) {
            claimFormState.setValue(new ClaimsFormState(null,null, R.string.txt_obligatoire, null, null));
        } else if(!isQuestionValid(question)) {
            claimFormState.setValue(new ClaimsFormState(null,null, null, R.string.txt_obligatoire, null));
        } else if(!isCommentValid(comment)) {
            claimFormState.setValue(new ClaimsFormState(null,null, null, null, R.string.txt_obligatoire));
        } else {
            claimFormState.setValue(new ClaimsFormState(true));
        }
    }

    MutableLiveData<Result> getClaim () {
        return mutableLiveData;
    }

    MutableLiveData<Result> getImmatriculationCheck () {
        return mutableLiveDataImmatriculation;
    }

    private  boolean isMatriculeValid(String matricule, String profil) {
        if (profil.equals("Assure"))
            return matricule.trim().length() == IMMATRICULATION_LENGTH;
        else
            return matricule.trim().length() == AFFILIER_LENGTH;
    }

    private boolean isTitreValid(String titre) {
        return !titre.trim().isEmpty();
    }

    private  boolean isEmailValid(String email) {
        // The platform email pattern is used, so an empty string fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isQuestionValid(String question) {
        return !question.trim().isEmpty();
    }

    private boolean isCommentValid(String comment) {
        return !comment.trim().isEmpty();
    }


    void sendClaim(String profile,String prestation,String reclameAna ,String matricule,
                   String email, String code,
                   String question,
                   String comment) {
        // The repository is fetched again from the singleton on each send, replacing the one given
        // to the constructor.
        mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.sendReclaim(profile, prestation, reclameAna,matricule, email, code, question, comment);

    }


    void validateImmatriculation(String value, String profil) {
        mRepository = UserRepository.getInstance();
        // "Assure" matricules are checked by wrapping them in a Matricule and calling
        // verifyAccount. Any other profile calls verifyAffiliate with the raw string.
        if (profil.equals("Assure")) {
            Matricule m = new Matricule(value);
            mutableLiveDataImmatriculation = mRepository.verifyAccount(m);
        } else
            mutableLiveDataImmatriculation = mRepository.verifyAffiliate(value);
    }

    void validateAffiliate(String matricule) {
        mRepository = UserRepository.getInstance();
        mutableLiveDataImmatriculation = mRepository.verifyAffiliate(matricule);
    }
}
