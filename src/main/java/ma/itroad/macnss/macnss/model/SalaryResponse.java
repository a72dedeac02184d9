/*
 * Holds five values set one by one through setters. The no-argument constructor leaves the text
 * fields null and nombreJourDeclare at 0. Only the day count is numeric; salary and period stay
 * strings, so callers must parse them before any arithmetic.
 */
package ma.itroad.macnss.macnss.model;

public class SalaryResponse {

    private String employeur;
    /**
     * A primitive int, so a missing value reads as 0 rather than null and looks the same as a real
     * zero.
     */
    private int nombreJourDeclare;
    private String periodeDeclare;
    private String salaireDeclare;
    private String situation;

    public SalaryResponse() {
    }

    public String getEmployeur() {
        return employeur;
    }

    public void setEmployeur(String employeur) {
        this.employeur = employeur;
    }

    public String getPeriodeDeclare() {
        return periodeDeclare;
    }

    public void setPeriodeDeclare(String periodeDeclare) {
        this.periodeDeclare = periodeDeclare;
    }

    public String getSalaireDeclare() {
        return salaireDeclare;
    }

    public void setSalaireDeclare(String salaireDeclare) {
        this.salaireDeclare = salaireDeclare;
    }

    public int getNombreJourDeclare() {
        return nombreJourDeclare;
    }

    public void setNombreJourDeclare(int nombreJourDeclare) {
        this.nombreJourDeclare = nombreJourDeclare;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }
}
