/*
 * Holds one geolocated office record deserialized by Gson, with name, address, contact data,
 * coordinates, type and distance, all as Strings. Apart from the accessors, the one behaviour is
 * afficher, which writes most fields to the Android debug log.
 */
package ma.neoxia.macnss.modeles;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class GeoOrganisme {
    @SerializedName("ADRESSE")
    private String adresse;

    @SerializedName("CODE_POSTALE")
    private String code_postale;

    /**
     * "distance" is the only lower-case key here, and it must match the JSON exactly. A mismatch
     * silently leaves the field null.
     */
    @SerializedName("distance")
    private String distance;

    @SerializedName("FAX")
    private String fax;

    /**
     * The coordinates are Strings. Placing a point needs Double.parseDouble, for example "33.57"
     * gives 33.57, and that call throws on null or non-numeric text.
     */
    @SerializedName("LAT")
    private String latitude;

    @SerializedName("LNG")
    private String longitude;

    @SerializedName("MAIL")
    private String mail;

    @SerializedName("RS")
    private String raison_sociale;

    @SerializedName("TEL")
    private String telephone;

    @SerializedName("TYPEORGANISME_ID")
    private String type;

    /**
     * Logs at debug level under the tag "NXM", one labelled line per value from R1 to R9. The
     * labels run in this order: R1 raison_sociale, R2 adresse, R3 code_postale, R4 distance, R5
     * fax, R6 latitude, R7 longitude, R8 telephone, R9 type. Mail is not among them. String
     * concatenation prints a null field as "null" and does not throw.
     */
    public void afficher() {
        Log.d("NXM", "R1 : " + raison_sociale + "\nR2 : " + adresse + "\nR3 : " + code_postale + "\nR4 : " + distance + "\nR5 : " + fax + "\nR6 : " + latitude + "\nR7 : " + longitude + "\nR8 : " + telephone + "\nR9 : " + type);
    }

    public String getAdresse() {
        return adresse;
    }

    public String getCode_postale() {
        return code_postale;
    }

    public String getDistance() {
        return distance;
    }

    public String getFax() {
        return fax;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMail() {
        return mail;
    }

    public String getRaison_sociale() {
        return raison_sociale;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public void setCode_postale(String code_postale) {
        this.code_postale = code_postale;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setRaison_sociale(String raison_sociale) {
        this.raison_sociale = raison_sociale;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
