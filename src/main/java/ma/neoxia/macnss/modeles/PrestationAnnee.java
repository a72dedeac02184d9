package ma.neoxia.macnss.modeles;

import com.google.gson.annotations.SerializedName;

/**
 * The year from the "ANNEE" key stays a String, exposed through getAnnee and setAnnee.
 */
public class PrestationAnnee {
    @SerializedName("ANNEE")
    String year;

    public String getAnnee() {
        return year;
    }

    public void setAnnee(String year) {
        this.year = year;
    }
}
