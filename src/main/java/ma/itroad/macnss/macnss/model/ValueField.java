package ma.itroad.macnss.macnss.model;

/**
 * One changed contact detail: the field name and its new value.
 */
public class ValueField {

    private String field;
    private String value;

    public ValueField(String field, String value) {
        this.field = field;
        this.value = value;
    }
}
