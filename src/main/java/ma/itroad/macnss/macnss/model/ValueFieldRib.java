package ma.itroad.macnss.macnss.model;

/**
 * One changed bank detail: the field name and its new value.
 */
public class ValueFieldRib {

    private String field;
    private String value;

    public ValueFieldRib(String field, String value) {
        this.field = field;
        this.value = value;
    }
}
