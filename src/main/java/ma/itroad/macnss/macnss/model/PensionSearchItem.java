/*
 * Bundles three text values set at construction. The fields have no access modifier, so other
 * classes in this package can read and change them directly as well as through the accessors.
 */
package ma.itroad.macnss.macnss.model;

public class PensionSearchItem {
    String immatriculation;
    String numeroIndividu;
    String annee;

    /**
     * Takes annee first, then immatriculation and numeroIndividu, which is not the order the
     * fields are declared in; swapped string arguments still compile.
     */
    public PensionSearchItem(String annee, String immatriculation, String numeroIndividu) {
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
