package ma.itroad.macnss.macnss.model;

/**
 * A request type, with its French and Arabic labels.
 */
public class TypeDemand {

    private int id;
    private String label;
    private String labelAr;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelAr() {
        return labelAr;
    }
}
