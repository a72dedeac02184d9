/*
 * Holds the same three strings as FamilyAllocationObject, field for field: an immatriculation, an
 * individual number and a year, all set by the single constructor.
 */
package ma.itroad.macnss.macnss.model;

public class FamilyMemberObject {
    /**
     * These fields have package access, so code in this package can change them without the
     * setters.
     */
    String immatriculation;
    String numeroIndividu;
    String annee ;

    /**
     * This is the only constructor, so no empty instance can be made. The arguments are stored as
     * given.
     */
    public  FamilyMemberObject(String immatriculation, String numeroIndividu, String annee) {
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
