package ma.itroad.macnss.macnss.model;

/**
 * A city of a country.
 */
public class City {

    private String code;
    private String label;

    /**
     * The label, as a spinner shows it.
     */
    @Override
    public String toString() {
        return label;
    }
}
