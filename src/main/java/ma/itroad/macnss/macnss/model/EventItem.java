package ma.itroad.macnss.macnss.model;

/**
 * Body of the event endpoints: country code and member type.
 */
public class EventItem {

    private String codePays;
    private String type;

    public EventItem(String codePays, String type) {
        this.codePays = codePays;
        this.type = type;
    }
}
