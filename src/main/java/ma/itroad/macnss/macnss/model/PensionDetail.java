/*
 * Holds one detail row of a pension record as eight text fields, the same ones PensionObject
 * carries apart from its numeroDossier and nested list. PensionObject gathers these rows in its
 * list read from the JSON key "details". The no-argument constructor leaves all fields null for
 * setters or Gson to fill, and no value is parsed or checked.
 */
package ma.itroad.macnss.macnss.model;

public class PensionDetail {
    private String numeroTp;
    private String typeDossier;
    private String dateDepot;
    private String agence;
    private String situation;
    private String dateSituation;
    private String motif;
    private String beneficiaire;

    /**
     * Sets nothing, so a field whose JSON key is absent keeps null.
     */
    public PensionDetail() {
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
