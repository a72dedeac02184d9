/*
 * Holds one indemnity file record deserialized by Gson. It adds the stoppage date and an
 * indemnified-day count to the same file, date, payment and situation fields used by the insurance
 * model. Every value stays a String mapped through @SerializedName, and a missing key leaves its
 * field null.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class PrestationIndemnite {
    /**
     * The stoppage date and the other date fields are raw Strings. No check links them to one
     * another or to the day count.
     */
    @SerializedName("DATE_ARRET")
    private String dateArret;

    @SerializedName("DATE_DEPOT_DOSSIER")
    private String dateDepot;

    @SerializedName("DATE_EMISSION")
    private String dateEmission;

    @SerializedName("DATE_SITUATION")
    private String dateSituation;

    @SerializedName("MODE_PAIEMENT")
    private String modePaiement;

    /**
     * The amount arrives as text. A caller that computes with it must parse it and handle a null
     * or non-numeric value.
     */
    @SerializedName("MONTANT")
    private String montant;

    /**
     * The field is filled from "NBR_JOUR_IND", not from a key named after the field. The count is
     * text: Integer.parseInt("15") gives 15, while parsing "" or null throws.
     */
    @SerializedName("NBR_JOUR_IND")
    private String nbrJour;

    /**
     * The file number stays a String, so formatting such as leading zeros survives
     * deserialization.
     */
    @SerializedName("NUM_DOSSIER")
    private String numDossier;

    @SerializedName("SITUATION")
    private String situation;

    @SerializedName("TYPE_DOSSIER")
    private String typeDossier;

    public String getDateArret() {
        return dateArret;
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

    public String getModePaiement() {
        return modePaiement;
    }

    public String getMontant() {
        return montant;
    }

    public String getNbrJour() {
        return nbrJour;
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

    public void setDateArret(String dateArret) {
        this.dateArret = dateArret;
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

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public void setNbrJour(String nbrJour) {
        this.nbrJour = nbrJour;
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
