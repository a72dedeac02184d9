package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

/**
 * The year from the "ANNEE" key stays a String, exposed through getAnnne and setAnnne.
 */
public class PrestationAnnee {
    @SerializedName("ANNEE")
    String year;

    public String getAnnne() {
        return year;
    }

    public void setAnnne(String year) {
        this.year = year;
    }
}
