/*
 * Holds an account record in which most properties are boxed Boolean flags, while id and telephone
 * are strings. The fields are package-private, so other classes in this package can read and write
 * them directly, bypassing the accessors.
 */
package ma.itroad.macnss.macnss.model;

public class UserAccount {
    /**
     * Boxed Booleans stay null when never set, so unboxing one into a primitive boolean throws a
     * NullPointerException.
     */
    Boolean code;
    Boolean dateNaissance;
    Boolean email;
    String id;
    Boolean immatriculation;
    /**
     * The accessors for this field are getAssure and setAssure, without the "is" prefix.
     */
    Boolean isAssure;
    String telephone;
    Boolean termsAccepted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(Boolean immatriculation) {
        this.immatriculation = immatriculation;
    }

    public Boolean getEmail() {
        return email;
    }

    public void setEmail(Boolean email) {
        this.email = email;
    }

    public Boolean getCode() {
        return code;
    }

    public void setCode(Boolean code) {
        this.code = code;
    }

    public Boolean getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Boolean dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Boolean getTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(Boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public Boolean getAssure() {
        return isAssure;
    }

    public void setAssure(Boolean assure) {
        isAssure = assure;
    }
}
