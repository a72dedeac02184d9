/*
 * Describes one demand status as a mutable bean: a numeric id and code, a label and an Arabic
 * label, display and value member strings, a children flag and an untyped enum value. It can be
 * filled either through the full constructor or through the setters after the no-argument
 * constructor. toString prints all eight fields for logging.
 */
package ma.itroad.macnss.macnss.model;

public class StatusDemand {
    private int id;
    /**
     * label and labelAr carry the same status text in two languages, so a change to one usually
     * needs a change to the other.
     */
    private String label, labelAr, displayMember, valueMember;
    private int code;
    private boolean hasChildren;
    /**
     * Typed as Object, so any value can be stored and readers must check its runtime type before
     * casting.
     */
    private Object enumValue;

    @Override
    public String toString() {
        return "StatusDemand{" +
                "id=" + id +
                ", label='" + label + '\'' +
                ", labelAr='" + labelAr + '\'' +
                ", code=" + code +
                ", displayMember='" + displayMember + '\'' +
                ", valueMember='" + valueMember + '\'' +
                ", hasChildren=" + hasChildren +
                ", enumValue=" + enumValue +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelAr() {
        return labelAr;
    }

    public void setLabelAr(String labelAr) {
        this.labelAr = labelAr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDisplayMember() {
        return displayMember;
    }

    public void setDisplayMember(String displayMember) {
        this.displayMember = displayMember;
    }

    public String getValueMember() {
        return valueMember;
    }

    public void setValueMember(String valueMember) {
        this.valueMember = valueMember;
    }

    /**
     * The getter is named isHasChildren, so bean-style tooling sees the property as hasChildren.
     */
    public boolean isHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public Object getEnumValue() {
        return enumValue;
    }

    public void setEnumValue(Object enumValue) {
        this.enumValue = enumValue;
    }

    /**
     * Each field is assigned to itself, so every field keeps its default value: 0 for id and code,
     * null for the strings and enumValue, false for hasChildren.
     */
    public StatusDemand() {
        this.id = id;
        this.label = label;
        this.labelAr = labelAr;
        this.code = code;
        this.displayMember = displayMember;
        this.valueMember = valueMember;
        this.hasChildren = hasChildren;
        this.enumValue = enumValue;
    }

    /**
     * Parameter order puts code right after labelAr, while the fields declare code after
     * valueMember, so positional callers must follow this signature and not the field list.
     */
    public StatusDemand(int id, String label, String labelAr, int code, String displayMember, String valueMember, boolean hasChildren, Object enumValue) {
        this.id = id;
        this.label = label;
        this.labelAr = labelAr;
        this.code = code;
        this.displayMember = displayMember;
        this.valueMember = valueMember;
        this.hasChildren = hasChildren;
        this.enumValue = enumValue;
    }


}
