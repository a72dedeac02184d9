/*
 * Holds one call-centre line read from JSON by Gson. The @SerializedName keys map the upper-case
 * LINE_* keys onto these fields, and every value stays a String.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class CentreAppel {
    @SerializedName("LINE_ID")
    private String id;

    @SerializedName("LINE_LABEL")
    private String libelle;

    /**
     * The order is kept as text, so sorting on it directly compares characters: "10" sorts before
     * "2" unless it is parsed to a number first.
     */
    @SerializedName("LINE_ORDER")
    private String order;

    @SerializedName("LINE_NUMBER")
    private String telephone;

    public String getId() {
        return id;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getOrder() {
        return order;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
