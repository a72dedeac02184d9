/*
 * Holds one entry of a JSON list as five text values. The @SerializedName annotations make Gson
 * read and write the upper-case keys "ID", "LABEL", "DESCRIPTION", "IMG_URL" and "ORD" instead of
 * the Java field names. OrganismeResponse carries a list of these under its "types_organismes"
 * key. Every field, order included, is a String, so any numeric sorting on it must parse the value
 * first.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

public class OrganismeObject {

    @SerializedName(value = "ID")
    private String organismeId;

    @SerializedName(value = "LABEL")
    private String label;

    @SerializedName(value = "DESCRIPTION")
    private String description;

    @SerializedName(value = "IMG_URL")
    private String urlImage;

    @SerializedName(value = "ORD")
    private String order;

    /**
     * Sets all five fields as given, with no checks, so null values pass straight through.
     */
    public OrganismeObject(String organismeId, String label, String description, String urlImage, String order) {
        this.organismeId = organismeId;
        this.label = label;
        this.description = description;
        this.urlImage = urlImage;
        this.order = order;
    }

    public String getOrganismeId() {
        return organismeId;
    }

    public void setOrganismeId(String organismeId) {
        this.organismeId = organismeId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
