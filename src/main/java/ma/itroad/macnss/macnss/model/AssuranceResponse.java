/*
 * Plain data holder for one case record and its list of detail lines. Every field of the outer
 * record is a String, including the amount and the isAld flag, so callers must parse them
 * themselves. DetailAssurance repeats the case number, motif, situation and situation date per
 * line and adds a numeric montant. No method validates or converts anything; getters return
 * exactly what the setters or a deserializer stored.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

public class AssuranceResponse {
    private String numeroDossier;
    private String typeDossier;
    private String dateDepot;
    /**
     * Kept as text, unlike DetailAssurance.montant which is a double; any arithmetic needs an
     * explicit parse first.
     */
    private String montantEngage;
    private String dateSoin;
    private String beneficiaire;
    private String situation;
    private String dateSituation;
    private String motif;
    private String agence;
    /**
     * A String rather than a boolean, so its possible values are whatever text the source
     * supplies.
     */
    private String isAld;
    /**
     * Null until set; an absent list is not replaced by an empty one.
     */
    private List<DetailAssurance> details;

    public List<DetailAssurance> getDetails() {
        return details;
    }

    public void setDetails(List<DetailAssurance> details) {
        this.details = details;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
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

    public String getMontantEngage() {
        return montantEngage;
    }

    public void setMontantEngage(String montantEngage) {
        this.montantEngage = montantEngage;
    }

    public String getDateSoin() {
        return dateSoin;
    }

    public void setDateSoin(String dateSoin) {
        this.dateSoin = dateSoin;
    }

    public String getBeneficiaire() {
        return beneficiaire;
    }

    public void setBeneficiaire(String beneficiaire) {
        this.beneficiaire = beneficiaire;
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

    public String getIsAld() {
        return isAld;
    }

    public void setIsAld(String isAld) {
        this.isAld = isAld;
    }

    /**
     * Non-static inner class: each instance is tied to an enclosing AssuranceResponse, so code
     * outside needs outer.new DetailAssurance() to create one.
     */
    public class DetailAssurance {
       private String numeroDossier;
       /**
        * Primitive double, so it defaults to 0.0 rather than null when no value was supplied.
        */
       private double montant;
       private String motif;
       private String dateEmission;
       private String modePaiement;
       private String situation;
       private String dateSituation;

        public String getNumeroDossier() {
            return numeroDossier;
        }

        public void setNumeroDossier(String numeroDossier) {
            this.numeroDossier = numeroDossier;
        }

        public double getMontant() {
            return montant;
        }

        public void setMontant(double montant) {
            this.montant = montant;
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
    }

}
