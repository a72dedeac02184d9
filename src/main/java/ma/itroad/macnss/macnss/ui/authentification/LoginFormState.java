/*
 * Carries one validation result for the login form: either nullable error codes for username and
 * password, or a validity flag with no errors.
 */
package ma.itroad.macnss.macnss.ui.authentification;

/**
 * Data validation state of the login form.
 */
class LoginFormState {

    private Integer usernameError;
    private Integer passwordError;
    private boolean isDataValid;

    /**
     * The form is always invalid here, even when both errors are null.
     */
    LoginFormState(Integer usernameError, Integer passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.isDataValid = false;
    }

    LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.isDataValid = isDataValid;
    }

    Integer getUsernameError() {
        return usernameError;
    }

    Integer getPasswordError() {
        return passwordError;
    }

    boolean isDataValid() {
        return isDataValid;
    }
}
