/*
 * Holds one row of payment detail as eight text fields with no annotations, so under Gson's
 * default naming their JSON keys equal the field names. PaiementObject keeps these rows in its
 * list read from "details". The no-argument constructor leaves every field null, and values arrive
 * through setters or deserialization. Amount, dates and period are plain strings, never parsed
 * here.
 */
package ma.itroad.macnss.macnss.model;

public class PaymentDetail {
    private String montantPaye;
    private String dateEmission;
    /**
     * Under default naming this is written under the key sqltypeName; like the other fields, it is
     * stored and returned unchanged.
     */
    private String sqltypeName;
    private String situationPaiement;
    private String dateSituation;
    private String modePaiement;
    private String periode;
    private String typePension;

    public PaymentDetail() {
    }

    public String getTypePension() {
        return typePension;
    }

    public void setTypePension(String typePension) {
        this.typePension = typePension;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getMontantPaye() {
        return montantPaye;
    }

    public void setMontantPaye(String montantPaye) {
        this.montantPaye = montantPaye;
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }

    public String getSituationPaiement() {
        return situationPaiement;
    }

    public void setSituationPaiement(String situationPaiement) {
        this.situationPaiement = situationPaiement;
    }

    public String getDateSituation() {
        return dateSituation;
    }

    public void setDateSituation(String dateSituation) {
        this.dateSituation = dateSituation;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    public String getSqltypeName() {
        return sqltypeName;
    }

    public void setSqltypeName(String sqltypeName) {
        this.sqltypeName = sqltypeName;
    }
}
