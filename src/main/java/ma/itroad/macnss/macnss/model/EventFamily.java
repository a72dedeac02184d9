package ma.itroad.macnss.macnss.model;

/**
 * A family event, with its French and Arabic labels.
 */
public class EventFamily {

    private String label;
    private String labelAr;

    public String getLabel() {
        return label;
    }

    public String getLabelAr() {
        return labelAr;
    }
}
