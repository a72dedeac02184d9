/*
 * Like ChangePhone, but its values list holds ValueFieldRib entries and it adds a codePays String;
 * every field is plain text or a list with no validation.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

public class ChangeRIB {
    /**
     * Null unless setAnnee is called; no constructor is declared, so only the default one exists.
     */
    private String annee;
    private String immatriculation;
    private String numeroIndividu;
    /**
     * Extra country code field absent from the other change requests; null until setCodePays.
     */
    private String codePays;
    private String dateDemande;
    private String requestSource;
    /**
     * Typed with ValueFieldRib rather than ValueField, so a List<ValueField> built for another
     * request cannot be passed here.
     */
    List<ValueFieldRib> fieldValues;

    public String getCodePays() {
        return codePays;
    }

    public void setCodePays(String codePays) {
        this.codePays = codePays;
    }


    public String getDateDemande() {
        return dateDemande;
    }

    public void setDateDemande(String dateDemande) {
        this.dateDemande = dateDemande;
    }

    public List<ValueFieldRib> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(List<ValueFieldRib> fieldValues) {
        this.fieldValues = fieldValues;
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

    public String getRequestSource() {
        return requestSource;
    }

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

}
