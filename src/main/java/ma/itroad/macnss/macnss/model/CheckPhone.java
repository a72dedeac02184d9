/*
 * Request body pairing a registration number with a phone number to check.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Body of assure/check-phone.
 */
public class CheckPhone {

    private String immatriculation;
    private String telephone;

    public CheckPhone(String immatriculation, String telephone) {
        this.immatriculation = immatriculation;
        this.telephone = telephone;
    }
}
