/*
 * Holds one pension payment record deserialized by Gson, with gross and net amounts, an AMO
 * deduction, the period, the payment mode, the file type and a situation with its dates. Each
 * figure is stored separately as received, and none of them is derived from the others here.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class PrestationPension {

    @SerializedName("DATE_SITUATION")
    private String date_situation;

    @SerializedName("DATE_EMISSION")
    private String date_emission;

    /**
     * The gross amount, the net amount and the AMO deduction are three independent Strings from
     * the JSON. This class computes nothing between them, so any check or total requires parsing
     * each one and handling a null field when its key is absent.
     */
    @SerializedName("MONTANT_BRUT")
    private String montant_brut;

    @SerializedName("MONTANT_NET")
    private String montant_net;

    @SerializedName("MODE_PAIEMENT")
    private String mode_paiement;

    @SerializedName("PRELEVEMENT_AMO")
    private String prelevement_amo;

    /**
     * The period is kept as text in the server's format and is never parsed here.
     */
    @SerializedName("PERIODE")
    private String periode;

    @SerializedName("SITUATION")
    private String situation;

    /**
     * The file type is stored as received, with no check against a fixed set of values.
     */
    @SerializedName("TYPE_DOSSIER")
    private String type_dossier;

    public String getDate_situation() {
        return date_situation;
    }

    public String getDate_emission() {
        return date_emission;
    }

    public String getMontant_brut() {
        return montant_brut;
    }

    public String getMontant_net() {
        return montant_net;
    }

    public String getMode_paiement() {
        return mode_paiement;
    }

    public String getPrelevement_amo() {
        return prelevement_amo;
    }

    public String getPeriode() {
        return periode;
    }

    public String getSituation() {
        return situation;
    }

    public String getType_dossier() {
        return type_dossier;
    }

    public void setDate_situation(String date_situation) {
        this.date_situation = date_situation;
    }

    public void setDate_emission(String date_emission) {
        this.date_emission = date_emission;
    }

    public void setMontant_brut(String montant_brut) {
        this.montant_brut = montant_brut;
    }

    public void setMontant_net(String montant_net) {
        this.montant_net = montant_net;
    }

    public void setMode_paiement(String mode_paiement) {
        this.mode_paiement = mode_paiement;
    }

    public void setPrelevement_amo(String prelevement_amo) {
        this.prelevement_amo = prelevement_amo;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public void setType_dossier(String type_dossier) {
        this.type_dossier = type_dossier;
    }
}
