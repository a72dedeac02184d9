/*
 * Holds one family allocation result as nine independent string fields, each with a getter and a
 * setter. Dates, the amount and the child count stay as text, so any parsing or number formatting
 * falls to the code that reads them. An absent value stays null. No constructor is declared, so
 * Java supplies the no-argument one; an instance starts empty and is filled through the setters or
 * by reflection.
 */
package ma.itroad.macnss.macnss.model;

public class FamilyAllocationResponse {
    private String nomBeneficiaire;
    private String periodePerception;
    /**
     * The child count is text, so parse it before comparing or adding.
     */
    private String nombreEnfant;
    private String situation;
    private String dateSituation;
    /**
     * The amount is text and is not converted to a number here. A value such as "1200.50" stays
     * exactly as received.
     */
    private String montant;
    private String dateEmission;
    private String modePaiement;
    private String numeroOp;

    public String getNomBeneficiaire() {
        return nomBeneficiaire;
    }

    public void setNomBeneficiaire(String nomBeneficiaire) {
        this.nomBeneficiaire = nomBeneficiaire;
    }

    public String getPeriodePerception() {
        return periodePerception;
    }

    public void setPeriodePerception(String periodePerception) {
        this.periodePerception = periodePerception;
    }

    public String getNombreEnfant() {
        return nombreEnfant;
    }

    public void setNombreEnfant(String nombreEnfant) {
        this.nombreEnfant = nombreEnfant;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getDateSituation() {
        return dateSituation;
    }

    public void setDateSituation(String dateSituation) {
        this.dateSituation = dateSituation;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    public String getNumeroOp() {
        return numeroOp;
    }

    public void setNumeroOp(String numeroOp) {
        this.numeroOp = numeroOp;
    }
}
