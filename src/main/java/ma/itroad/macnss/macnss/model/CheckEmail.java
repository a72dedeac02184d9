/*
 * Request body pairing a registration number with an email to check.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Body of assure/check-email.
 */
public class CheckEmail {

    private String immatriculation;
    private String email;

    public CheckEmail(String immatriculation, String email) {
        this.immatriculation = immatriculation;
        this.email = email;
    }
}
