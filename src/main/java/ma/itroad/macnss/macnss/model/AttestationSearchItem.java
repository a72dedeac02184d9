/*
 * Carries the same three search criteria as AssureSearchItem but also offers an empty constructor
 * for filling through setters.
 */
package ma.itroad.macnss.macnss.model;

public class AttestationSearchItem {
    String immatriculation;
    String numeroIndividu;
    String annee;

    /**
     * Parameter order differs from field order: annee comes first, so a call with (a, i, n) stores
     * a in annee, i in immatriculation and n in numeroIndividu.
     */
    public AttestationSearchItem(String annee, String immatriculation, String numeroIndividu) {
        this.immatriculation = immatriculation;
        this.numeroIndividu = numeroIndividu;
        this.annee = annee;
    }

    public AttestationSearchItem() {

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
