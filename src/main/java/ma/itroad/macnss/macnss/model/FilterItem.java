package ma.itroad.macnss.macnss.model;

import java.util.ArrayList;

/**
 * One criterion of mes-demandes/list. An empty values list, or one holding only null, sets no
 * constraint.
 */
public class FilterItem {

    private String field;
    private String type;
    private String operator;
    private ArrayList<Long> values;

    public FilterItem(String field, String type, String operator, ArrayList<Long> values) {
        this.field = field;
        this.type = type;
        this.operator = operator;
        this.values = values;
    }
}
