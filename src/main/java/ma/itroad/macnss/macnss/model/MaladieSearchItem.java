/*
 * Carries the criteria of an illness search: year, immatriculation, member, individual number and
 * start date. All five are strings with no validation, and the default constructor leaves them
 * null.
 */
package ma.itroad.macnss.macnss.model;

public class MaladieSearchItem {

    private String annee;
    private String immatriculation;
    private String membre;
    private String numeroIndividu;
    private String dateDebut;

    public String getAnnee() {
        return annee;
    }

    public void setAnnee(String annee) {
        this.annee = annee;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    /**
     * Lists all five fields, each value between single quotes. A null field prints as 'null',
     * which looks the same as the literal text "null". For example, with only membre set to "A",
     * the output starts MaladieSearchItem{annee='null', immatriculation='null', membre='A'.
     */
    @Override
    public String toString() {
        return "MaladieSearchItem{" +
                "annee='" + annee + '\'' +
                ", immatriculation='" + immatriculation + '\'' +
                ", membre='" + membre + '\'' +
                ", numeroIndividu='" + numeroIndividu + '\'' +
                ", dateDebut='" + dateDebut + '\'' +
                '}';
    }

    public String getMembre() {
        return membre;
    }

    public void setMembre(String membre) {
        this.membre = membre;
    }

    public String getNumeroIndividu() {
        return numeroIndividu;
    }

    public void setNumeroIndividu(String numeroIndividu) {
        this.numeroIndividu = numeroIndividu;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

}
