/*
 * Mutable search body holding a registration number and a year as text.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Search body with the registration number and the year.
 */
public class SearchItem {

    private String immatriculation;
    private String annee;

    /**
     * Leaves both fields null until the setters run.
     */
    public SearchItem() {
    }

    public SearchItem(String immatriculation, String annee) {
        this.immatriculation = immatriculation;
        this.annee = annee;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }
}
