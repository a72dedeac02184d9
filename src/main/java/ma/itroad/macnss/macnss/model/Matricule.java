package ma.itroad.macnss.macnss.model;

/**
 * Body carrying only the insured person's registration number.
 */
public class Matricule {

    private String immatriculation;

    public Matricule(String immatriculation) {
        this.immatriculation = immatriculation;
    }
}
