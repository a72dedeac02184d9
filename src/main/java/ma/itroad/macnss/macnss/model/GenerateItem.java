/*
 * Describes a request to generate an attestation: an immatriculation, a source, a request source
 * and an integer attestation type.
 */
package ma.itroad.macnss.macnss.model;

public class GenerateItem {
    private String immatriculation;
    private String source;
    private String requestSource;
    /**
     * This is an integer code. It stays 0 when the instance is built with the empty constructor
     * and never set.
     */
    private int typeAttestation;

    /**
     * The argument order is not the field order: typeAttestation comes third and requestSource
     * last. Callers must follow this signature, because two strings passed in swapped positions
     * still compile.
     */
    public GenerateItem(String immatriculation, String source, int typeAttestation, String requestSource) {
        this.immatriculation = immatriculation;
        this.source = source;
        this.requestSource = requestSource;
        this.typeAttestation = typeAttestation;
    }

    /**
     * The empty constructor leaves every string null and the type at 0, for callers that fill the
     * fields with setters.
     */
    public GenerateItem() {
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getTypeAttestation() {
        return typeAttestation;
    }

    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setTypeAttestation(int typeAttestation) {
        this.typeAttestation = typeAttestation;
    }
}
