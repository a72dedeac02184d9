/*
 * Data holder for one attestation record: two identifying numbers, a reference, an edition date, a
 * type, a source and a label, all Strings with no validation.
 */
package ma.itroad.macnss.macnss.model;

public class Attestation {


    private String immatriculation;
    private String numeroIndividu;
    private String refAttestation;
    /**
     * Held as text in whatever format the producer used; nothing here parses or checks it.
     */
    private String dateEdition;
    private String typeAttestation;
    private String source;
    private String libelle;
    /**
     * Fills six of the seven fields; libelle stays null until setLibelle is called.
     */
    public Attestation(String immatriculation, String numeroIndividu, String refAttestation, String dateEdition, String typeAttestation, String source) {
        this.immatriculation = immatriculation;
        this.numeroIndividu = numeroIndividu;
        this.refAttestation = refAttestation;
        this.dateEdition = dateEdition;
        this.typeAttestation = typeAttestation;
        this.source = source;
    }

    /**
     * Leaves every field null, so the object can be created empty and filled through setters or by
     * a reflective mapper.
     */
    public Attestation() {

    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getNumeroIndividu() {
        return numeroIndividu;
    }

    public void setNumeroIndividu(String numeroIndividu) {
        this.numeroIndividu = numeroIndividu;
    }

    public String getRefAttestation() {
        return refAttestation;
    }

    public void setRefAttestation(String refAttestation) {
        this.refAttestation = refAttestation;
    }

    public String getDateEdition() {
        return dateEdition;
    }

    public void setDateEdition(String dateEdition) {
        this.dateEdition = dateEdition;
    }

    public String getTypeAttestation() {
        return typeAttestation;
    }

    public void setTypeAttestation(String typeAttestation) {
        this.typeAttestation = typeAttestation;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }
}
