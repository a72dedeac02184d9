/*
 * Holds one validation result for the recovery form: a nullable string resource id per field
 * naming its error, plus a flag for whether the whole form is valid. The view model builds a new
 * instance on every edit, and the fragment reads it to enable sending and to toggle labels.
 */
package ma.itroad.macnss.macnss.ui.authentification.recovery;

import androidx.annotation.Nullable;

/**
 * Data validation state of the password recovery form.
 */
public class RecoverFormState {
    /**
     * Each error field holds a string resource id, or null when that field has no error.
     */
    @Nullable
    private Integer matriculeError;
    @Nullable
    private Integer codeError;
    @Nullable
    private Integer emailError;
    /**
     * Neither constructor sets this field, so it stays null unless setTermsCheckboxError is
     * called.
     */
    @Nullable
    private Integer termsCheckboxError;
    @Nullable
    private Integer dateError;
    @Nullable
    private Integer confirmEmailError;
    private boolean isDataValid;

    /**
     * Arguments come in the order registration number, code, date, email, confirmation, which
     * differs from the field order. Any instance built this way is marked invalid, even when every
     * id is null.
     */
    public RecoverFormState(@Nullable Integer matriculeError, @Nullable Integer codeError, @Nullable Integer dateError, @Nullable Integer emailError, @Nullable Integer confirmEmailError) {
        this.matriculeError = matriculeError;
        this.codeError = codeError;
        this.emailError = emailError;
        this.dateError = dateError;
        this.confirmEmailError = confirmEmailError;
        this.isDataValid = false;
    }

    /**
     * Builds a state with every error cleared; the view model passes true here once all checks
     * succeed.
     */
    RecoverFormState(boolean isDataValid) {
        this.matriculeError = null;
        this.codeError = null;
        this.dateError = null;
        this.emailError = null;
        this.confirmEmailError = null;
        this.isDataValid = isDataValid;
    }

    @Nullable
    public Integer getMatriculeError() {
        return matriculeError;
    }

    public void setMatriculeError(@Nullable Integer matriculeError) {
        this.matriculeError = matriculeError;
    }

    @Nullable
    public Integer getCodeError() {
        return codeError;
    }

    public void setCodeError(@Nullable Integer codeError) {
        this.codeError = codeError;
    }

    @Nullable
    public Integer getEmailError() {
        return emailError;
    }

    public void setEmailError(@Nullable Integer emailError) {
        this.emailError = emailError;
    }

    @Nullable
    public Integer getTermsCheckboxError() {
        return termsCheckboxError;
    }

    public void setTermsCheckboxError(@Nullable Integer termsCheckboxError) {
        this.termsCheckboxError = termsCheckboxError;
    }

    @Nullable
    public Integer getDateError() {
        return dateError;
    }

    public void setDateError(@Nullable Integer dateError) {
        this.dateError = dateError;
    }

    @Nullable
    public Integer getConfirmEmailError() {
        return confirmEmailError;
    }

    public void setConfirmEmailError(@Nullable Integer confirmEmailError) {
        this.confirmEmailError = confirmEmailError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }

    public void setDataValid(boolean dataValid) {
        isDataValid = dataValid;
    }
}
