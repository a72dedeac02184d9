/*
 * Read-only office record filled by deserialization, with getters only.
 */
package ma.itroad.macnss.macnss.model;

/**
 * An office. agencyId is the organisme type ID, telephone may hold several numbers separated by "/".
 */
public class Agency {

    private String agencyId;
    private String raisonSocial;
    private String adresse;
    private String codePostal;
    private String telephone;
    private String fax;
    private String email;

    public String getAgencyId() {
        return agencyId;
    }

    public String getRaisonSocial() {
        return raisonSocial;
    }

    public String getAdresse() {
        return adresse;
    }

    public String getCodePostal() {
        return codePostal;
    }

    /**
     * Callers that need separate numbers must split this on "/".
     */
    public String getTelephone() {
        return telephone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }
}
