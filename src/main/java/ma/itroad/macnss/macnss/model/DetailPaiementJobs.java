/*
 * One payment line: emission date, period, amount, payment mode, payment type and case type, each
 * kept as a String with plain accessors and no validation.
 */
package ma.itroad.macnss.macnss.model;

public class DetailPaiementJobs {
    private String dateEmission;
    private String periode;
    /**
     * Text, not a number, so totals require parsing and the format is whatever the producer sent.
     */
    private String montant;
    private String modePaiement;
    private String typePaiement;

    /**
     * Declared apart from the other payment fields but handled the same way, null until
     * setTypeDossier.
     */
    private String typeDossier;
    public String getTypeDossier() {
        return typeDossier;
    }

    public void setTypeDossier(String typeDossier) {
        this.typeDossier = typeDossier;
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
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

    public String getTypePaiement() {
        return typePaiement;
    }

    public void setTypePaiement(String typePaiement) {
        this.typePaiement = typePaiement;
    }
}
