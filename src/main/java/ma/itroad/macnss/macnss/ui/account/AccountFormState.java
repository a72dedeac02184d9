/*
 * Holds one snapshot of the password form's checks: an optional string resource id for each field,
 * where null means no error, plus whether the whole form may be submitted. Each instance is built
 * once and only read, and a new one replaces it on every edit.
 */
package ma.itroad.macnss.macnss.ui.account;

/**
 * Data validation state of the password form.
 */
class AccountFormState {
    private Integer passwordError;
    private Integer passwordNewError;
    private Integer confirmPasswordError;
    private boolean isDataValid;

    /**
     * Error form: submission stays disabled whatever ids are passed.
     */
    AccountFormState(Integer passwordError, Integer newPasswordError, Integer confirmPasswordError) {
        this.passwordError = passwordError;
        this.passwordNewError = newPasswordError;
        this.confirmPasswordError = confirmPasswordError;
        this.isDataValid = false;
    }

    AccountFormState(boolean isDataValid) {
        this.passwordError = null;
        this.passwordNewError = null;
        this.confirmPasswordError = null;
        this.isDataValid = isDataValid;
    }

    Integer getPasswordError() {
        return passwordError;
    }

    Integer getNewPasswordError() {
        return passwordNewError;
    }

    Integer getConfirmPasswordError() {
        return confirmPasswordError;
    }

    boolean isDataValid() {
        return isDataValid;
    }
}
