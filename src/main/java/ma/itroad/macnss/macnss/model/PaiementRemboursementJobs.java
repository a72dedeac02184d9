/*
 * Models a reimbursement record as eight text fields and a list of DetailPaiementJobs rows read
 * from the JSON key "details". Unlike PaiementObject, it has a no-argument constructor and creates
 * the list in its field initializer, so each new instance starts with an empty list rather than
 * null. All fields are filled through setters, and nothing is parsed or validated.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaiementRemboursementJobs {
    private String dateDepot;
    private String numeroDossier;
    private String dateEmission;
    private String situation;
    private String montant;
    private String modePaiement;
    private String dateSituation;
    private String periode;

    /**
     * Created at declaration, so the list is empty, not null, until setPaymentDetail replaces it;
     * that setter accepts null.
     */
    @SerializedName(value = "details")
    private ArrayList<DetailPaiementJobs> PaymentDetail=new ArrayList<>();

    public PaiementRemboursementJobs() {
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }

    public String getDateSituation() {
        return dateSituation;
    }

    public void setDateSituation(String dateSituation) {
        this.dateSituation = dateSituation;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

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

    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }

    /**
     * Hands back the stored list itself, so rows added through it become part of this object.
     */
    public ArrayList<DetailPaiementJobs> getPaymentDetail() {
        return PaymentDetail;
    }

    public void setPaymentDetail(ArrayList<DetailPaiementJobs> paymentDetail) {
        this.PaymentDetail = paymentDetail;
    }
}
