/*
 * Wraps a JSON reply carrying two lists: PaiementObject entries under "paiements" and
 * PensionObject entries under "pensions". The constructor sets nothing, so either list stays null
 * when its key is absent.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PensionPaiementResponse {

    @Expose
    @SerializedName("paiements")
    private List<PaiementObject> paiements;
    @Expose
    @SerializedName("pensions")
    private List<PensionObject> pensions;


    public PensionPaiementResponse() {
    }

    public List<PaiementObject> getPaiements() {
        return paiements;
    }

    public void setPaiements(List<PaiementObject> paiements) {
        this.paiements = paiements;
    }

    public List<PensionObject> getPensions() {
        return pensions;
    }

    public void setPensions(List<PensionObject> pensions) {
        this.pensions = pensions;
    }
}
