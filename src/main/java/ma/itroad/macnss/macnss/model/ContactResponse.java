/*
 * Gson wrapper that reads the JSON array under "tels" into a list of Contact; the accessors call
 * it contacts although the field is telephones.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactResponse {

    @SerializedName("tels")
    @Expose
    private List<Contact> telephones ;

    public List<Contact> getContacts() {
        return telephones;
    }

    public void setContacts(List<Contact> telephones) {
        this.telephones = telephones;
    }
}
