/*
 * Field for field the same as ChangePhone: annee, the two identifiers, request date, request
 * source and a ValueField list, with plain getters and setters.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

public class ChangePostalCode {
    /**
     * Has no default value and no constructor sets it, so it is null until setAnnee.
     */
    private String annee;
    private String immatriculation;
    private String numeroIndividu;
    private String dateDemande;
    private String requestSource;
    /**
     * Package-private; setFieldValues stores the caller's list itself, so later changes to that
     * list show through getFieldValues.
     */
    List<ValueField> fieldValues;

    public String getDateDemande() {
        return dateDemande;
    }

    public void setDateDemande(String dateDemande) {
        this.dateDemande = dateDemande;
    }

    public List<ValueField> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(List<ValueField> fieldValues) {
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
