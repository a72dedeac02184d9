/*
 * Read-only contact record of the insured person, filled by deserialization.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Contact details returned by assure/detail.
 */
public class AssureResponse {

    private String nomPrenom;
    private String email;
    private String telephone;
    private String adressePostalComplete;
    /**
     * Per-person identifier. Other screens read it back from local storage under the key
     * numeroIndividu.
     */
    private String numeroIndividu;

    public String getNomPrenom() {
        return nomPrenom;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAdressePostalComplete() {
        return adressePostalComplete;
    }

    public String getNumeroIndividu() {
        return numeroIndividu;
    }
}
