package ma.itroad.macnss.macnss.model;

/**
 * A country of residence.
 */
public class Country {

    private String code;
    private String label;

    public String getCode() {
        return code;
    }

    /**
     * The label, as a spinner shows it.
     */
    @Override
    public String toString() {
        return label;
    }
}
