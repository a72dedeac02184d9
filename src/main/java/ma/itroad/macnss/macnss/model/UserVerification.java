/*
 * Holds seven yes/no flags, one per account property, set together through the constructor and
 * adjustable one by one through the setters. The fields are primitive booleans, so no flag is ever
 * null and any flag that is not set reads false.
 */
package ma.itroad.macnss.macnss.model;

public class UserVerification {
    /**
     * Each flag's getter is named in the "is" style of JavaBeans (isImmatriculation, isEmail, and
     * so on).
     */
    private boolean immatriculation;
    private boolean email;
    private boolean code;
    private boolean dateNaissance;
    private boolean telephone;
    private boolean termsAccepted;
    private boolean isAssure;

    /**
     * Seven boolean parameters in a row make a misordered call compile silently; keep the order
     * immatriculation, email, code, dateNaissance, telephone, termsAccepted, isAssure.
     */
    public UserVerification(boolean immatriculation, boolean email, boolean code, boolean dateNaissance, boolean telephone, boolean termsAccepted, boolean isAssure) {
        this.immatriculation = immatriculation;
        this.email = email;
        this.code = code;
        this.dateNaissance = dateNaissance;
        this.telephone = telephone;
        this.termsAccepted = termsAccepted;
        this.isAssure = isAssure;
    }

    public boolean isImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(boolean immatriculation) {
        this.immatriculation = immatriculation;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    public boolean isDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(boolean dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public boolean isTelephone() {
        return telephone;
    }

    public void setTelephone(boolean telephone) {
        this.telephone = telephone;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    /**
     * The field isAssure is exposed as isAssure() and setAssure(), so bean tools see a property
     * named assure.
     */
    public boolean isAssure() {
        return isAssure;
    }

    public void setAssure(boolean assure) {
        isAssure = assure;
    }



    @Override
    public String toString() {
        return "UserVerification{" +
                "immatriculation=" + immatriculation +
                ", email=" + email +
                ", code=" + code +
                ", dateNaissance=" + dateNaissance +
                ", telephone=" + telephone +
                '}';
    }
}
