/*
 * Read-only answer carrying a rule, a nationality flag and an address.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Answer of users/verify-rules.
 */
public class ResponseRules {

    private String rule;
    private boolean moroccan;
    private String address;

    public String getRule() {
        return rule;
    }

    public boolean isMoroccan() {
        return moroccan;
    }

    public String getAddress() {
        return address;
    }
}
