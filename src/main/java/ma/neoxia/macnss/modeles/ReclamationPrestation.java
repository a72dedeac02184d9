/*
 * Holds one claim-eligible benefit deserialized by Gson as an identifier, a label and a state, all
 * Strings.
 */
package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

/*
*
l’API retourne une réponse en format Json.
Les données de réponses sont :
 PRESTATION_ID
 PRESTATION_LABEL
 STATE
*
*
* */
public class ReclamationPrestation {

    /**
     * The fields are package-private. The getId/getLabel accessors and their setters read and
     * write prestationId and prestationLabel under those shorter names.
     */
    @SerializedName("PRESTATION_ID")
    String prestationId;

    @SerializedName("PRESTATION_LABEL")
    String prestationLabel;

    /**
     * The state is kept as raw text, and this class checks it against no fixed set of values.
     */
    @SerializedName("STATE")
    String state;

    public String getId() {
        return prestationId;
    }

    public String getLabel() {
        return prestationLabel;
    }

    public String getState() {
        return state;
    }

    public void setId(String prestationId) {
        this.prestationId = prestationId;
    }

    public void setLabel(String prestationLabel) {
        this.prestationLabel = prestationLabel;
    }

    public void setState(String state) {
        this.state = state;
    }
}
