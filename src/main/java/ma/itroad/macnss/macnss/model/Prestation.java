/*
 * Holds one entry of the list that PrestationResponse reads from "prestations". Its four text
 * fields map to upper-case JSON keys and carry @Expose, so they are kept even by a Gson set to
 * require that annotation.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prestation {
    @Expose
    @SerializedName("ORD")
    private String ord;
    @Expose
    @SerializedName("STATE")
    private String state;
    @Expose
    @SerializedName("PRESTATION_LABEL")
    private String libelle;
    @Expose
    @SerializedName("PRESTATION_ID")
    private String prestationId;

    /**
     * Sets only libelle and prestationId; ord and state stay null until set or read from JSON.
     */
    public Prestation(String libelle, String prestationId) {
        this.libelle = libelle;
        this.prestationId = prestationId;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getPrestationId() {
        return prestationId;
    }

    public void setPrestationId(String prestationId) {
        this.prestationId = prestationId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }
}
