package ma.itroad.macnss.macnss.model;

/**
 * An attestation type. code holds a decimal integer.
 */
public class TypeAttestation {

    private String code;
    private String nom;

    public String getCode() {
        return code;
    }

    public String getNom() {
        return nom;
    }
}
