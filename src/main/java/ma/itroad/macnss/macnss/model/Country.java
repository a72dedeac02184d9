package ma.itroad.macnss.macnss.model;

/**
 * A country of residence.
 */
public class Country {

    private String code;
    private String label;
}
