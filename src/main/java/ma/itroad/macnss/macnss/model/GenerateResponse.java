/*
 * Pairs a reference string with generated content held in a StringBuffer.
 */
package ma.itroad.macnss.macnss.model;

public class GenerateResponse {
    private String reference;
    private StringBuffer data;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public StringBuffer getData() {
        return data;
    }

    public void setData(StringBuffer data) {
        this.data = data;
    }

    /**
     * This is the only constructor, so both values must be given at creation. The buffer reference
     * is kept as passed.
     */
    public GenerateResponse(String reference, StringBuffer data) {
        this.reference = reference;
        this.data = data;
    }
}
