/*
 * Read-only entitlement record with text fields for the beneficiary, entitlement state and the
 * start and end of the period.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Health insurance entitlement of one beneficiary.
 */
public class MaladieResponse {

    private String typeBeneficiaire;
    private String beneficiaire;
    private String etatDroit;
    private String dateDebut;
    private String dateFin;

    public String getTypeBeneficiaire() {
        return typeBeneficiaire;
    }

    public String getBeneficiaire() {
        return beneficiaire;
    }

    public String getEtatDroit() {
        return etatDroit;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }
}
