/*
 * Plain request body with four text fields, set once in the constructor and read only by
 * serialization.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Body of assure/verify-account when recovering a password.
 */
public class AccountString {

    /**
     * The fields are private and have no getters, so only a reflective serializer reads them.
     */
    private String immatriculation;
    private String email;
    private String code;
    private String dateNaissance;

    public AccountString(String immatriculation, String email, String code, String dateNaissance) {
        this.immatriculation = immatriculation;
        this.email = email;
        this.code = code;
        this.dateNaissance = dateNaissance;
    }
}
