package ma.itroad.macnss.macnss.model;

/**
 * Year chosen on the requests screen. The search sends it as a "createdOn" range.
 */
public class DemandSearchItem {

    private String annee;

    public DemandSearchItem() {
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

    public String getAnnee() {
        return annee;
    }
}
