/*
 * Models one reimbursement file as nine text fields filled through setters, plus a list of
 * PaiementRemboursement payments read from the JSON key "paiementRemboursementSalarials". The
 * no-argument constructor creates that list empty, so a new instance does not start with a null
 * list, though setPaiementReimbursements can replace it with anything. Under Gson's default
 * naming, the plain fields map to keys matching their names.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RemboursementResponse {
    private String numeroDossier;
    private String numeroTp;
    private String typeDossier;
    private String dateDepot;
    private String situation;
    private String dateSituation;
    private String motif;
    private String agence;
    private String beneficiaire;

    @Expose
    @SerializedName("paiementRemboursementSalarials")
    public List<PaiementRemboursement> paiementReimbursements;

    public RemboursementResponse() {
       this.paiementReimbursements = new ArrayList<>();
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

    public List<PaiementRemboursement> getPaiementReimbursements() {
        return paiementReimbursements;
    }

    public void setPaiementReimbursements(List<PaiementRemboursement> paiementReimbursements) {
        this.paiementReimbursements = paiementReimbursements;
    }
}
