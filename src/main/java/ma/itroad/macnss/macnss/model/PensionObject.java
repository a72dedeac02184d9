/*
 * Models one pension file as nine text fields passed together to the constructor, plus a list of
 * PensionDetail rows that Gson reads from the JSON key "details". PensionPaiementResponse carries
 * these objects under its "pensions" key. Each detail row repeats the same eight fields, leaving
 * out numeroDossier. Nothing is parsed or validated, and dates stay strings.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PensionObject {
    /**
     * The key named here equals the field name, so the Java field can be renamed without changing
     * its JSON key.
     */
    @SerializedName("numeroDossier")
    private String numeroDossier;
    private String numeroTp;
    private String typeDossier;
    private String dateDepot;
    private String agence;
    private String situation;
    private String dateSituation;
    private String motif;
    private String beneficiaire;

    /**
     * The field shares its name with the PensionDetail class; in type positions such as the
     * generic argument, the name still means the class.
     */
    @SerializedName(value = "details")
    private ArrayList<PensionDetail> PensionDetail;

    /**
     * Creates the details list empty so rows can be appended by hand. The list is not a parameter,
     * so fill it afterwards through getPensionDetail or replace it with setPensionDetail.
     */
    public PensionObject(String numeroDossier, String numeroTp, String typeDossier, String dateDepot, String agence, String situation, String dateSituation, String motif, String beneficiaire) {
        this.PensionDetail = new ArrayList<PensionDetail>();
        this.numeroDossier = numeroDossier;
        this.numeroTp = numeroTp;
        this.typeDossier = typeDossier;
        this.dateDepot = dateDepot;
        this.agence = agence;
        this.situation = situation;
        this.dateSituation = dateSituation;
        this.motif = motif;
        this.beneficiaire = beneficiaire;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public ArrayList<PensionDetail> getPensionDetail() {
        return PensionDetail;
    }

    public void setPensionDetail(ArrayList<PensionDetail> pensionDetail) {
        this.PensionDetail = pensionDetail;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getNumeroTp() {
        return numeroTp;
    }

    public void setNumeroTp(String numeroTp) {
        this.numeroTp = numeroTp;
    }

    public String getTypeDossier() {
        return typeDossier;
    }

    public void setTypeDossier(String typeDossier) {
        this.typeDossier = typeDossier;
    }

    public String getDateDepot() {
        return dateDepot;
    }

    public void setDateDepot(String dateDepot) {
        this.dateDepot = dateDepot;
    }

    public String getAgence() {
        return agence;
    }

    public void setAgence(String agence) {
        this.agence = agence;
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

    public String getMotif() {
        return motif;
    }

    public void setMotif(String motif) {
        this.motif = motif;
    }

    public String getBeneficiaire() {
        return beneficiaire;
    }

    public void setBeneficiaire(String beneficiaire) {
        this.beneficiaire = beneficiaire;
    }
}
