/*
 * Request payload naming a person by immatriculation and numeroIndividu, with a request date, its
 * source and a list of ValueField entries; unlike ChangePhone it has no annee field.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

public class ChangeEmail {

    private String immatriculation;
    private String numeroIndividu;
    private String dateDemande;
    private String requestSource;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * the getter; null until set.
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

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }
}
