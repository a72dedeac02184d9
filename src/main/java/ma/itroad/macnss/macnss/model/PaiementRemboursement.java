/*
 * Holds one reimbursement payment as seven text fields, each null after the no-argument
 * constructor and then set one by one through setters. RemboursementResponse keeps a list of these
 * under "paiementRemboursementSalarials". With no annotations here, Gson's default naming maps
 * each JSON key to the field of the same name. Amount and dates stay strings.
 */
package ma.itroad.macnss.macnss.model;

public class PaiementRemboursement {
    private String dateEmission;
    private String numeroDossier;
    private String motif;
    private String modePaiement;
    private String montant;
    private String situation;
    private String dateSituation;

    /**
     * Leaves every field null; callers or Gson fill them afterwards.
     */
    public PaiementRemboursement() {
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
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
}
