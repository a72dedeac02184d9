/*
 * Holds seven title and value pairs of Strings: item_title with item, then item_title_1 to
 * item_title_6 each with item_1 to item_6. Titles use setItem_title setters while values use
 * setItem_value setters, except the sixth value, whose setter is setItem_6; getters follow the
 * field names. There is no array or loop, so adding an eighth pair means another pair of fields
 * and accessors.
 */
package ma.itroad.macnss.macnss.model;

public class ContentDetails {

    /**
     * Unnumbered first pair; the numbered suffixes start at 1 with the second pair.
     */
    private String item_title;
    private String item;
    private String item_title_1;
    private String item_1;
    private String item_title_2;
    private String item_2;
    private String item_title_3;
    private String item_3;
    private String item_title_4;
    private String item_4;
    private String item_title_5;
    private String item_5;
    private String item_title_6;
    private String item_6;

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem() {
        return item;
    }

    /**
     * Stores into item; there is no setItem method, so callers must use this name.
     */
    public void setItem_value(String item) {
        this.item = item;
    }

    public String getItem_title_1() {
        return item_title_1;
    }

    public void setItem_title_1(String item_title_1) {
        this.item_title_1 = item_title_1;
    }

    public String getItem_1() {
        return item_1;
    }

    public void setItem_value_1(String item_1) {
        this.item_1 = item_1;
    }

    public String getItem_title_2() {
        return item_title_2;
    }

    public void setItem_title_2(String item_title_2) {
        this.item_title_2 = item_title_2;
    }

    public String getItem_2() {
        return item_2;
    }

    public void setItem_value_2(String item_2) {
        this.item_2 = item_2;
    }

    public String getItem_title_3() {
        return item_title_3;
    }

    public void setItem_title_3(String item_title_3) {
        this.item_title_3 = item_title_3;
    }

    public String getItem_3() {
        return item_3;
    }

    public void setItem_value_3(String item_3) {
        this.item_3 = item_3;
    }

    public String getItem_title_4() {
        return item_title_4;
    }

    public void setItem_title_4(String item_title_4) {
        this.item_title_4 = item_title_4;
    }

    public String getItem_4() {
        return item_4;
    }

    public void setItem_value_4(String item_4) {
        this.item_4 = item_4;
    }

    public String getItem_title_5() {
        return item_title_5;
    }

    public void setItem_title_5(String item_title_5) {
        this.item_title_5 = item_title_5;
    }

    public String getItem_5() {
        return item_5;
    }

    public String getItem_title_6() {
        return item_title_6;
    }

    public void setItem_title_6(String item_title_6) {
        this.item_title_6 = item_title_6;
    }

    public String getItem_6() {
        return item_6;
    }

    /**
     * Unlike the earlier pairs, the sixth value's setter keeps the field name rather than the
     * item_value form.
     */
    public void setItem_6(String item_6) {
        this.item_6 = item_6;
    }

    /**
     * Placed after the sixth pair but sets item_5, the value returned by getItem_5.
     */
    public void setItem_value_5(String item_5) {
        this.item_5 = item_5;
    }
}
