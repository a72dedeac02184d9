/*
 * Groups three search criteria, immatriculation, numeroIndividu and annee, all as Strings, set
 * together by the only constructor and changeable afterwards through setters.
 */
package ma.itroad.macnss.macnss.model;

public class AssureSearchItem {

    String immatriculation;
    String numeroIndividu;
    String annee;

    /**
     * Arguments go in field order, immatriculation, numeroIndividu, then annee, whereas
     * AttestationSearchItem takes annee first.
     */
    public AssureSearchItem(String immatriculation, String numeroIndividu, String annee) {

        this.immatriculation = immatriculation;
        this.numeroIndividu = numeroIndividu;
        this.annee = annee;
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

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

}
