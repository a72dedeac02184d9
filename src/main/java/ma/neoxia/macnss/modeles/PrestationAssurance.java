/*
 * Holds one insurance claim record deserialized by Gson. Its keys cover the beneficiary, the file
 * number and type, the deposit, care, emission and situation dates, the payment mode, the amount
 * and the situation. Every value stays a String exactly as received, and a missing key leaves its
 * field null.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class PrestationAssurance {

    /**
     * The key "BENIFICIAIRE" must be matched character for character. Any other spelling in the
     * JSON leaves this field null without an error.
     */
    @SerializedName("BENIFICIAIRE")
    private String benificiaire;

    /**
     * The four date fields keep the server's format. Ordering the steps of a file (deposit, care,
     * emission, situation) requires parsing them, since nothing here converts or checks them.
     */
    @SerializedName("DATE_DEPOT_DOSSIER")
    private String dateDepot;

    @SerializedName("DATE_EMISSION")
    private String dateEmission;

    @SerializedName("DATE_SITUATION")
    private String dateSituation;

    @SerializedName("DATE_SOIN")
    private String dateSoin;

    @SerializedName("MODE_PAIEMENT")
    private String modePaiement;

    /**
     * The amount is text, so it must be parsed before any arithmetic. Parsing throws when the
     * field is null because the key was absent.
     */
    @SerializedName("MONTANT")
    private String montant;

    /**
     * The file number is kept as a String, so leading zeros such as "00123" are preserved.
     */
    @SerializedName("NUM_DOSSIER")
    private String numDossier;

    @SerializedName("SITUATION")
    private String situation;

    @SerializedName("TYPE_DOSSIER")
    private String typeDossier;

    public String getBenificiaire() {
        return benificiaire;
    }

    public String getDateDepot() {
        return dateDepot;
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public String getDateSituation() {
        return dateSituation;
    }

    public String getDateSoin() {
        return dateSoin;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public String getMontant() {
        return montant;
    }

    public String getNumDossier() {
        return numDossier;
    }

    public String getSituation() {
        return situation;
    }

    public String getTypeDossier() {
        return typeDossier;
    }

    public void setBenificiaire(String benificiaire) {
        this.benificiaire = benificiaire;
    }

    public void setDateDepot(String dateDepot) {
        this.dateDepot = dateDepot;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }

    public void setDateSituation(String dateSituation) {
        this.dateSituation = dateSituation;
    }

    public void setDateSoin(String dateSoin) {
        this.dateSoin = dateSoin;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public void setNumDossier(String numDossier) {
        this.numDossier = numDossier;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public void setTypeDossier(String typeDossier) {
        this.typeDossier = typeDossier;
    }
}
