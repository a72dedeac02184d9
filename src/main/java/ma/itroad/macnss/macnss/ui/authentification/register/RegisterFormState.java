/*
 * Holds the result of validating the registration form: one nullable Integer per field, where null
 * means the field passed and any non-null value marks an error, plus a validity flag for the whole
 * form. The public constructor records field errors and always sets the flag to false. The
 * package-private constructor clears every error it assigns and takes the flag as given. The
 * fragment checks only whether each error is null, to show or hide that field's label, and uses
 * the flag to enable its send button.
 */
package ma.itroad.macnss.macnss.ui.authentification.register;

/**
 * Data validation state of the register form.
 */
public class RegisterFormState {

    private Integer matriculeError;
    private Integer codeError;
    private Integer emailError;
    private Integer telephoneError;
    /**
     * Neither constructor assigns this field, so it starts null and changes only through its
     * setter.
     */
    private Integer termsCheckboxError;
    private Integer dateError;
    private Integer confirmEmailError;
    private boolean isDataValid;

    /**
     * Parameter order is matricule, code, date, email, confirmation email, telephone, which
     * differs from the field order above, so callers must pass the date third.
     */
    public RegisterFormState(Integer matriculeError, Integer codeError,Integer dateError,Integer emailError,Integer confirmEmailError, Integer telephoneError) {
        this.matriculeError = matriculeError;
        this.codeError = codeError;
        this.emailError=emailError;
        this.telephoneError = telephoneError;
        this.dateError = dateError;
        this.confirmEmailError = confirmEmailError;
        this.isDataValid = false;
    }

    /**
     * Package-private, so only classes in this package can build a state that is valid or that has
     * no errors.
     */
    RegisterFormState(boolean isDataValid) {
        this.matriculeError = null;
        this.codeError = null;
        this.dateError = null;
        this.emailError = null;
        this.telephoneError = null;
        this.confirmEmailError = null;
        this.isDataValid = isDataValid;
    }

    public Integer getMatriculeError() {
        return matriculeError;
    }

    public void setMatriculeError(Integer matriculeError) {
        this.matriculeError = matriculeError;
    }

    public Integer getCodeError() {
        return codeError;
    }

    public void setCodeError(Integer codeError) {
        this.codeError = codeError;
    }

    public Integer getEmailError() {
        return emailError;
    }

    public void setEmailError(Integer emailError) {
        this.emailError = emailError;
    }

    public Integer getTelephoneError() {
        return telephoneError;
    }

    public void setTelephoneError(Integer telephoneError) {
        this.telephoneError = telephoneError;
    }

    public Integer getTermsCheckboxError() {
        return termsCheckboxError;
    }

    public void setTermsCheckboxError(Integer termsCheckboxError) {
        this.termsCheckboxError = termsCheckboxError;
    }

    public Integer getDateError() {
        return dateError;
    }

    public void setDateError(Integer dateError) {
        this.dateError = dateError;
    }

    public Integer getConfirmEmailError() {
        return confirmEmailError;
    }

    public void setConfirmEmailError(Integer confirmEmailError) {
        this.confirmEmailError = confirmEmailError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }

    public void setDataValid(boolean dataValid) {
        isDataValid = dataValid;
    }
}
