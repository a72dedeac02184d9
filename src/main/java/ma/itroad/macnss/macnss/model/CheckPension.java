/*
 * Three-String payload naming a person by immatriculation and numeroIndividu plus a requestSource,
 * with only the implicit no-argument constructor.
 */
package ma.itroad.macnss.macnss.model;

public class CheckPension {
    /**
     * Fields are package-private, so code in this package can bypass the accessors.
     */
    String immatriculation;
    String numeroIndividu;
    String requestSource;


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


    public String getRequestSource() {
        return requestSource;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }
}
