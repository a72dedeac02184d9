/*
 * Holds an FAQ category deserialized by Gson from ID, LABEL and DESCRIPTION keys, kept as Strings.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

public class FaqCategorie {

    /**
     * The fields are package-private, not private. The getId/setId accessors read and write
     * categoryId, which is filled from the JSON "ID" key.
     */
    @SerializedName("ID")
    String categoryId;

    @SerializedName("LABEL")
    String label;

    @SerializedName("DESCRIPTION")
    String description;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return categoryId;
    }

    public String getLabel() {
        return label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
