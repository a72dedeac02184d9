/*
 * Carries the data for a password request: immatriculation, code, birth date, email and request
 * source, all held as plain strings. The values are set through the constructor and can be changed
 * later through the setters.
 */
package ma.itroad.macnss.macnss.model;

public class UserPasswordAccount {
    private String immatriculation;
    private String code;
    /**
     * Kept as a String, so its date format is whatever the caller supplies; nothing here parses or
     * checks it.
     */
    private String dateNaissance;
    private String email;
    private String requestSource;

    /**
     * All five parameters are Strings, so swapping two of them compiles without error; the order
     * must match the field list.
     */
    public UserPasswordAccount(String immatriculation, String code, String dateNaissance, String email, String requestSource) {
        this.immatriculation = immatriculation;
        this.code = code;
        this.dateNaissance = dateNaissance;
        this.email = email;
        this.requestSource = requestSource;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(String dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }
}
