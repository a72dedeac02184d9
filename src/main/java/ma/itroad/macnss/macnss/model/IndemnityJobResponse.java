/*
 * Holds one job-loss indemnity file as read by Gson, together with its payment entries. The
 * private string fields map to JSON keys of the same name. The payment list is public, marked
 * @Expose and read from the paiementIndemnitePerteEmplois key into a list of
 * PaiementRemboursementJobs. Dates, the amount and the file number stay as text.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IndemnityJobResponse {
    private String dateDepot;
    private String typeDossier;
    private String dateEmission;
    private String motif;
    private String modePaiement;
    /**
     * The amount stays as the received text and is not parsed into a number here.
     */
    private String montant;
    private String numeroDossier;
    private String situation;
    private String dateSituation;
    private String beneficiaire;

    @Expose
    @SerializedName("paiementIndemnitePerteEmplois")
    public List<PaiementRemboursementJobs> paiementDetails = new ArrayList<>();
    /**
     * The fields from here on are also matched to JSON keys by their own names, and each stays
     * null when its key is missing.
     */
    private String dateArret;
    private String agence;
    private String periode;

    public String getDateDepot() {
        return dateDepot;
    }

    public void setDateDepot(String dateDepot) {
        this.dateDepot = dateDepot;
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

    public String getAgence() {
        return agence;
    }

    public void setAgence(String agence) {
        this.agence = agence;
    }

    public String getBeneficiaire() {
        return beneficiaire;
    }

    public void setBeneficiaire(String beneficiaire) {
        this.beneficiaire = beneficiaire;
    }

    public String getDateArret() {
        return dateArret;
    }

    public void setDateArret(String dateArret) {
        this.dateArret = dateArret;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public List<PaiementRemboursementJobs> getPaiementDetails() {
        return paiementDetails;
    }

    /**
     * This replaces the list reference without copying, so later changes to the caller's list show
     * up here.
     */
    public void setPaiementDetails(List<PaiementRemboursementJobs> paiementDetails) {
        this.paiementDetails = paiementDetails;
    }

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

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }
}
