package ma.itroad.macnss.macnss.model;

/**
 * Year chosen on the requests screen. It is not sent to the server.
 */
public class DemandSearchItem {

    private String annee;

    public DemandSearchItem() {
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }
}
