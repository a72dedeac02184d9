/*
 * Carries the validation result of the claims form: each of the five error fields holds a string
 * resource id for that field's message or null, and isDataValid says whether the form passed. The
 * five-argument constructor builds error states and the boolean constructor builds a state with no
 * errors.
 */
package ma.itroad.macnss.macnss.ui.claims;

/**
 * Data validation state of the claims form.
 */
public class ClaimsFormState {
    private Integer matriculeError;
    private Integer titreError;
    private Integer emailError;
    private Integer questionError;
    private Integer commentError;


    private boolean isDataValid;

    /**
     * The parameter order differs from the field order, with email before title, so callers must
     * pass emailError second. This constructor always leaves isDataValid false, even when every
     * error is null.
     */
    public ClaimsFormState(Integer matriculeError, Integer emailError, Integer titreError,
                           Integer questionError, Integer commentError) {
        this.matriculeError = matriculeError;
        this.titreError = titreError;
        this.emailError = emailError;
        this.questionError = questionError;
        this.commentError = commentError;
        this.isDataValid = false;
    }

    public Integer getMatriculeError() {
        return matriculeError;
    }

    public void setMatriculeError(Integer matriculeError) {
        this.matriculeError = matriculeError;
    }

    public Integer getEmailError() {
        return emailError;
    }

    public Integer getTitreError() {
        return titreError;
    }

    public void setTitreError(Integer titreError) {
        this.titreError = titreError;
    }

    public void setEmailError(Integer emailError) {
        this.emailError = emailError;
    }

    public Integer getQuestionError() {
        return questionError;
    }

    public void setQuestionError(Integer questionError) {
        this.questionError = questionError;
    }

    public Integer getCommentError() {
        return commentError;
    }

    public void setCommentError(Integer commentError) {
        this.commentError = commentError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }

    public void setDataValid(boolean dataValid) {
        isDataValid = dataValid;
    }

    /**
     * Clears all five errors; passing false gives a state that is neither valid nor carries any
     * error.
     */
    ClaimsFormState(boolean isDataValid) {
        this.matriculeError = null;
        this.titreError = null;
        this.questionError = null;
        this.emailError = null;
        this.commentError = null;
        this.isDataValid = isDataValid;
    }
}
