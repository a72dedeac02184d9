/*
 * Wraps a JSON reply that holds a text code and the OrganismeObject entries found under
 * "types_organismes".
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganismeResponse {

    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("types_organismes")
    private List<OrganismeObject> organismes;

    public OrganismeResponse() {   }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<OrganismeObject> getOrganismes() {
        return organismes;
    }

    public void setOrganismes(List<OrganismeObject> organismes) {
        this.organismes = organismes;
    }
}
