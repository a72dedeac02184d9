/*
 * Holds a salary-declaration summary deserialized by Gson. Unlike most sibling models, its JSON
 * keys are lower-case short names such as "d_periode" and "nbr_jours_dec", mapped onto longer
 * French field names. All values stay Strings, so any period comparison or day/month arithmetic is
 * left to the caller.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class DeclarationSalaire {

    @SerializedName("code")
    private String code;

    /**
     * This is the only field with an initializer. When the "affilie" key is absent, Gson builds
     * the object through the implicit no-argument constructor, so the field reads "" instead of
     * null.
     */
    @SerializedName("affilie")
    private String dernier_affilie = "";

    /**
     * The last declared period and the last active period arrive under separate keys, and nothing
     * here checks how they relate to each other.
     */
    @SerializedName("d_periode")
    private String derniere_periode_declaree;

    @SerializedName("d_periode_active")
    private String derniere_periode_active;

    /**
     * The day and month counts are text. Arithmetic needs Integer.parseInt, which throws
     * NumberFormatException on null, "" or a decimal such as "12.5".
     */
    @SerializedName("nbr_jours_dec")
    private String nbr_jours_declares;

    @SerializedName("nbr_mois_dec")
    private String nbr_mois_declares;

    @SerializedName("p_periode")
    private String premiere_periode_declaree;

    public String getCode() {
        return code;
    }

    public String getDernier_affilie() {
        return dernier_affilie;
    }

    public String getDerniere_periode_active() {
        return derniere_periode_active;
    }

    public String getDerniere_periode_declaree() {
        return derniere_periode_declaree;
    }

    public String getNbr_jours_declares() {
        return nbr_jours_declares;
    }

    public String getNbr_mois_declares() {
        return nbr_mois_declares;
    }

    public String getPremiere_periode_declaree() {
        return premiere_periode_declaree;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDernier_affilie(String dernier_affilie) {
        this.dernier_affilie = dernier_affilie;
    }

    public void setDerniere_periode_active(String derniere_periode_active) {
        this.derniere_periode_active = derniere_periode_active;
    }

    public void setDerniere_periode_declaree(String derniere_periode_declaree) {
        this.derniere_periode_declaree = derniere_periode_declaree;
    }

    public void setNbr_jours_declares(String nbr_jours_declares) {
        this.nbr_jours_declares = nbr_jours_declares;
    }

    public void setNbr_mois_declares(String nbr_mois_declares) {
        this.nbr_mois_declares = nbr_mois_declares;
    }

    public void setPremiere_periode_declaree(String premiere_periode_declaree) {
        this.premiere_periode_declaree = premiere_periode_declaree;
    }
}
