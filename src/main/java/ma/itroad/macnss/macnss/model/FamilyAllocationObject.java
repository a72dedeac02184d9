/*
 * Carries the three string values of a family allocation lookup: an immatriculation, an individual
 * number and a year. The single constructor sets all three, and the setters can replace them
 * later.
 */
package ma.itroad.macnss.macnss.model;

public class FamilyAllocationObject {
    private String immatriculation;
    private String numeroIndividu;
    /**
     * The year is kept as a string, so its range and format are not checked here.
     */
    private String annee ;

    /**
     * This is the only constructor, so every instance needs all three arguments. Nulls are stored
     * as given.
     */
    public FamilyAllocationObject(String immatriculation, String numeroIndividu, String annee) {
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
