/*
 * Holds three search criteria (immatriculation, individual number and year) as a mutable value
 * object with a getter and setter for each.
 */
package ma.itroad.macnss.macnss.model;

public class SimulationSearchItem {

    private int annee;
    private String immatriculation;
    private String numeroIndividu;

    /**
     * The year is the last argument here but the first field declared, so callers pass
     * (immatriculation, numeroIndividu, annee).
     */
    public SimulationSearchItem(String immatriculation, String numeroIndividu,int annee) {
        this.annee = annee;
        this.immatriculation = immatriculation;
        this.numeroIndividu = numeroIndividu;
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

    public int getAnnee() {
        return annee;
    }

    public void setAnnee(int annee) {
        this.annee = annee;
    }
}
