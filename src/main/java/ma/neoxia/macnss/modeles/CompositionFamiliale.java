/*
 * Holds one family-composition entry deserialized by Gson. The upper-case JSON keys map onto
 * snake_case fields through @SerializedName. No field is parsed or checked, so every value, dates
 * included, stays exactly as the JSON sent it, and a key that is absent leaves its field null.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class CompositionFamiliale {
    /**
     * The three date fields are raw Strings in whatever format the server uses. Comparing or
     * sorting them needs explicit parsing with that format, because plain String order matches
     * date order only for year-first formats.
     */
    @SerializedName("DATE_NAISSANCE")
    private String date_naissance;

    @SerializedName("DATE_SITUATION")
    private String date_situation;

    @SerializedName("DATE_STATUT")
    private String date_statut;

    @SerializedName("NOM")
    private String nom;

    @SerializedName("PRENOM")
    private String prenom;

    /**
     * The situation and the statut each pair with their own date field, and the two pairs are
     * stored independently, so nothing here keeps them consistent.
     */
    @SerializedName("SITUATION")
    private String situation;

    @SerializedName("STATUT")
    private String statut;

    public String getDate_naissance() {
        return date_naissance;
    }

    public String getDate_situation() {
        return date_situation;
    }

    public String getDate_statut() {
        return date_statut;
    }

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getSituation() {
        return situation;
    }

    public String getStatut() {
        return statut;
    }

    public void setDate_naissance(String date_naissance) {
        this.date_naissance = date_naissance;
    }

    public void setDate_situation(String date_situation) {
        this.date_situation = date_situation;
    }

    public void setDate_statut(String date_statut) {
        this.date_statut = date_statut;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }
}
