/*
 * Identifies one past attestation by its immatriculation and its attestation reference, both plain
 * strings.
 */
package ma.itroad.macnss.macnss.model;

public class HistoricItem {

    private String immatriculation;

    private String refAttestation;

    public HistoricItem(String immatriculation, String source, String refAttestation, String requestSource) {
        this.immatriculation = immatriculation;
        this.refAttestation = refAttestation;
    }

    /**
     * The empty constructor leaves both fields null until the setters fill them.
     */
    public HistoricItem() {
    }

    public String getRefAttestation() {
        return refAttestation;
    }

    public void setRefAttestation(String refAttestation) {
        this.refAttestation = refAttestation;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }
}
