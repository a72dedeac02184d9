/*
 * Wraps a JSON reply with a numeric code and the Prestation list under "prestations".
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrestationResponse {
    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("prestations")
    private List<Prestation> prestations;

    public PrestationResponse() {
    }

    /**
     * The accessors are named getItems and setItems although the field and JSON key are
     * prestations. The list is returned as is and may be null.
     */
    public List<Prestation> getItems() {
        return prestations;
    }

    public void setItems(List<Prestation> prestations) {
        this.prestations = prestations;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
