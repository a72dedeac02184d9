/*
 * Wraps a list of attestation types that arrives under the JSON key typeAttestations, which Gson
 * maps onto the types field.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeAttestationResponse {

    @Expose
    @SerializedName("typeAttestations")
    private List<TypeAttestation> types;

    public List<TypeAttestation> getTypes() {
        return types;
    }

    public void setTypes(List<TypeAttestation> types) {
        this.types = types;
    }
}
