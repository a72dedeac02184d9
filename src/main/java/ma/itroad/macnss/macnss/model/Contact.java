/*
 * One telephone line entry that Gson maps from the keys LINE_ID, LINE_LABEL and LINE_NUMBER onto
 * contactID, contactLabel and contactNumber.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("LINE_ID")
    @Expose
    private String contactID;
    @SerializedName("LINE_LABEL")
    @Expose
    private String contactLabel;
    @SerializedName("LINE_NUMBER")
    @Expose
    private String contactNumber;


    /**
     * The number is kept as a String, so leading zeros or a plus sign survive.
     */
    public Contact(String contactID, String contactLabel, String contactNumber) {
        this.contactID = contactID;
        this.contactLabel = contactLabel;
        this.contactNumber = contactNumber;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getContactLabel() {
        return contactLabel;
    }

    public void setContactLabel(String contactLabel) {
        this.contactLabel = contactLabel;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
