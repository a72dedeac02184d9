/*
 * Carries three decimal amounts and a day count, all set together by the constructor and
 * replaceable one by one through setters. The amounts are boxed Double values and may be null.
 * nombreJourDeclare is a primitive int and can never be null.
 */
package ma.itroad.macnss.macnss.model;

public class PensionResponse {

    private Double salaireBase;
    private Double tauxPension;
    private Double montantPension;
    private int nombreJourDeclare;

    /**
     * Null is accepted for any Double argument, and unboxing that getter result to double would
     * then throw a NullPointerException.
     */
    public PensionResponse(Double salaireBase, Double tauxPension, Double montantPension, int nombreJourDeclare) {
        this.salaireBase = salaireBase;
        this.tauxPension = tauxPension;
        this.montantPension = montantPension;
        this.nombreJourDeclare = nombreJourDeclare;
    }

    public Double getSalaireBase() {
        return salaireBase;
    }

    public void setSalaireBase(Double salaireBase) {
        this.salaireBase = salaireBase;
    }

    public Double getTauxPension() {
        return tauxPension;
    }

    public void setTauxPension(Double tauxPension) {
        this.tauxPension = tauxPension;
    }

    public Double getMontantPension() {
        return montantPension;
    }

    public void setMontantPension(Double montantPension) {
        this.montantPension = montantPension;
    }

    public int getNombreJourDeclare() {
        return nombreJourDeclare;
    }

    public void setNombreJourDeclare(int nombreJourDeclare) {
        this.nombreJourDeclare = nombreJourDeclare;
    }
}
