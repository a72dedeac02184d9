/*
 * Read-only record of one family member. All seven fields are text, dates included, and only
 * getters are provided.
 */
package ma.itroad.macnss.macnss.model;

/**
 * One family member of the insured person.
 */
public class FamilyMemberResponse {

    private String nature;
    private String nomPrenom;
    private String dateNaissance;
    private String situation;
    private String dateSituation;
    private String statut;
    private String dateStatut;

    public String getNature() {
        return nature;
    }

    public String getNomPrenom() {
        return nomPrenom;
    }

    public String getDateNaissance() {
        return dateNaissance;
    }

    public String getSituation() {
        return situation;
    }

    public String getDateSituation() {
        return dateSituation;
    }

    public String getStatut() {
        return statut;
    }

    public String getDateStatut() {
        return dateStatut;
    }
}
