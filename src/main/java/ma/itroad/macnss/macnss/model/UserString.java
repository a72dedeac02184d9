/*
 * Mutable registration body built step by step through its setters, with no getters.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Registration data sent to assure/verify-account, users/verify-rules and users/create-account.
 */
public class UserString {

    private String immatriculation;
    private String email;
    private String code;
    private String dateNaissance;
    private String telephone;
    private boolean termsAccepted;

    /**
     * Every text field starts null and termsAccepted starts false until set.
     */
    public UserString() {
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDateNaissance(String dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }
}
