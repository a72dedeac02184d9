/*
 * Models one payment record as nine text fields set together by the constructor, plus a list of
 * PaymentDetail rows that Gson fills from the JSON key "details". The other fields have no
 * annotation, so under Gson's default naming their keys match the field names.
 * PensionPaiementResponse holds these objects in its "paiements" list. Amounts and dates stay raw
 * strings and are neither parsed nor checked here.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaiementObject {
    private String numeroDossier;
    private String numeroTp;
    private String typeDossier;
    private String situation;
    private String dateSituation;
    private String beneficiaire;
    private String periodePerception;
    private String montantPension;
    private String modePaiement;

    /**
     * The field is named PaymentDetail, like its element class. In type positions such as the
     * generic argument the name still means the class, and this. is used to reach the field.
     */
    @SerializedName(value = "details")
    private ArrayList<PaymentDetail> PaymentDetail;

    /**
     * Starts the details list empty so hand-built objects can take rows straight away. The list is
     * not a parameter, so rows are added afterwards through getPaymentDetail, or the whole list is
     * swapped with setPaymentDetail.
     */
    public PaiementObject(String numeroDossier, String numeroTp, String typeDossier, String situation, String dateSituation, String beneficiaire, String periodePerception, String montantPension, String modePaiement) {
        this.PaymentDetail = new ArrayList<PaymentDetail>();
        this.numeroDossier = numeroDossier;
        this.numeroTp = numeroTp;
        this.typeDossier = typeDossier;
        this.situation = situation;
        this.dateSituation = dateSituation;
        this.beneficiaire = beneficiaire;
        this.periodePerception = periodePerception;
        this.montantPension = montantPension;
        this.modePaiement=modePaiement;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object.
     */
    public ArrayList<PaymentDetail> getPaymentDetail() {
        return PaymentDetail;
    }

    public void setPaymentDetail(ArrayList<PaymentDetail> paymentDetail) {
        this.PaymentDetail = paymentDetail;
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

    public String getBeneficiaire() {
        return beneficiaire;
    }

    public void setBeneficiaire(String beneficiaire) {
        this.beneficiaire = beneficiaire;
    }

    public String getPeriodePerception() {
        return periodePerception;
    }

    public void setPeriodePerception(String periodePerception) {
        this.periodePerception = periodePerception;
    }

    public String getMontantPension() {
        return montantPension;
    }

    public void setMontantPension(String montantPension) {
        this.montantPension = montantPension;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public void setModePaiement(String modePaiement) {
        this.modePaiement = modePaiement;
    }
}
