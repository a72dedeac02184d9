/*
 * Holds one daily-allowance payment as read by Gson, along with its list of DailyIndemnityObject
 * entries. The text fields map to JSON keys by field name. nombreJourPaye is an int, so a missing
 * key leaves it at 0, and a value Gson cannot read as a number stops the parse. The detail list is
 * read from the JSON key detail into the field Datadetail.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IndemnityObject {
    /**
     * The explicit name is the same as the field name, so the key read is the same with or without
     * the annotation.
     */
    @SerializedName("dateEmission")
    private String dateEmission;
    private String numeroDossier;
    private String motif;
    private String modePaiement;
    private String montant;
    private String situation;
    private String dateSituation;
    /**
     * The paid-day count is primitive, so an absent value and a real zero look the same. A key
     * with no value reads as 0.
     */
    private int nombreJourPaye;
    /**
     * The JSON key detail fills the field Datadetail. Because the annotation fixes the key, the
     * field can be renamed without any change on the JSON side.
     */
    @SerializedName("detail")
    private ArrayList<DailyIndemnityObject> Datadetail = new ArrayList<>();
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

    public int getNombreJourPaye() {
        return nombreJourPaye;
    }

    public void setNombreJourPaye(int nombreJourPaye) {
        this.nombreJourPaye = nombreJourPaye;
    }

    public ArrayList<DailyIndemnityObject> getDatadetail() {
        return Datadetail;
    }

    /**
     * This assigns the parameter to the capitalized field. The difference in case keeps the two
     * names apart, so no "this." is needed.
     */
    public void setDatadetail(ArrayList<DailyIndemnityObject> datadetail) {
        Datadetail = datadetail;
    }
}
