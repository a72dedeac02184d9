/*
 * Holds six text values, all set at once by the constructor. Even counts such as
 * nombreJourTotalDeclare and nombreMoisDeclare are strings, so any arithmetic on them must parse
 * the text and handle null or non-numeric values. With no no-argument constructor and no
 * annotations, instances built in code go through this constructor.
 */
package ma.itroad.macnss.macnss.model;

public class RecapDaysResponse {

    private String premierePeriodeDeclare;
    private String dernierePeriodeDeclare;
    private String dernierAffilieDeclare;
    private String dernierePeriodeActive;
    private String nombreJourTotalDeclare;
    private String nombreMoisDeclare;

    /**
     * Parameters follow the field order, with nombreMoisDeclare last. Six adjacent String
     * parameters mean a swapped pair compiles without error, so match arguments by position
     * carefully.
     */
    public RecapDaysResponse(String premierePeriodeDeclare, String dernierePeriodeDeclare, String dernierAffilieDeclare, String dernierePeriodeActive, String nombreJourTotalDeclare,String nombreMoisDeclare) {
        this.premierePeriodeDeclare = premierePeriodeDeclare;
        this.dernierePeriodeDeclare = dernierePeriodeDeclare;
        this.dernierAffilieDeclare = dernierAffilieDeclare;
        this.dernierePeriodeActive = dernierePeriodeActive;
        this.nombreJourTotalDeclare = nombreJourTotalDeclare;
        this.nombreMoisDeclare= nombreMoisDeclare;
    }

    public String getPremierePeriodeDeclare() {
        return premierePeriodeDeclare;
    }

    public void setPremierePeriodeDeclare(String premierePeriodeDeclare) {
        this.premierePeriodeDeclare = premierePeriodeDeclare;
    }

    public String getDernierePeriodeDeclare() {
        return dernierePeriodeDeclare;
    }

    public void setDernierePeriodeDeclare(String dernierePeriodeDeclare) {
        this.dernierePeriodeDeclare = dernierePeriodeDeclare;
    }

    public String getDernierAffilieDeclare() {
        return dernierAffilieDeclare;
    }

    public void setDernierAffilieDeclare(String dernierAffilieDeclare) {
        this.dernierAffilieDeclare = dernierAffilieDeclare;
    }

    public String getDernierePeriodeActive() {
        return dernierePeriodeActive;
    }

    public void setDernierePeriodeActive(String dernierePeriodeActive) {
        this.dernierePeriodeActive = dernierePeriodeActive;
    }

    public String getNombreJourTotalDeclare() {
        return nombreJourTotalDeclare;
    }

    public void setNombreJourTotalDeclare(String nombreJourTotalDeclare) {
        this.nombreJourTotalDeclare = nombreJourTotalDeclare;
    }

    public String getNombreMoisDeclare() {
        return nombreMoisDeclare;
    }

    public void setNombreMoisDeclare(String nombreMoisDeclare) {
        this.nombreMoisDeclare = nombreMoisDeclare;
    }
}
