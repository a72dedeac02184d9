/*
 * Holds one allocation payment record deserialized by Gson. It carries the amount, the period, the
 * payment mode, a situation with its date, and the emission date, all kept as the raw Strings sent
 * in JSON.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class PrestationAllocation {

    /**
     * The amount is text. Summing or formatting it needs parsing, and a value with a comma decimal
     * separator such as "1200,50" makes Double.parseDouble throw.
     */
    @SerializedName("MONTANT")
    private String montant;

    @SerializedName("DATE_SITUATION")
    private String date_situation;

    @SerializedName("MODE_PAIEMENT")
    private String mode_paiement;

    /**
     * The period is an opaque String, compared only as text unless parsed.
     */
    @SerializedName("PERIODE")
    private String periode;

    @SerializedName("SITUATION")
    private String situation;

    @SerializedName("DATE_EMISSION")
    private String date_emission;

    public String getMontant() {
        return montant;
    }

    public String getDate_situation() {
        return date_situation;
    }

    public String getMode_paiement() {
        return mode_paiement;
    }

    public String getPeriode() {
        return periode;
    }

    public String getSituation() {
        return situation;
    }

    public String getDate_emission() {
        return date_emission;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public void setDate_situation(String date_situation) {
        this.date_situation = date_situation;
    }

    public void setMode_paiement(String mode_paiement) {
        this.mode_paiement = mode_paiement;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public void setDate_emission(String date_emission) {
        this.date_emission = date_emission;
    }
}
