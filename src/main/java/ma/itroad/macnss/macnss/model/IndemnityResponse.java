/*
 * Holds one daily-allowance file as read by Gson: the days requested, granted and paid, the file
 * dates, status and agency, and a list of IndemnityObject payments. Each payment carries its own
 * nombreJourPaye and detail list, so paid days appear at two levels. This class neither sums nor
 * compares the two. The payment list is read from paiementIndemniteJournalieres into the field
 * DataResult.
 */
package ma.itroad.macnss.macnss.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IndemnityResponse {

    /**
     * The three day counts are ints, so a missing key reads as 0 and cannot be told apart from a
     * real zero. For example, if only nombreJourDemande is present, the other two read 0.
     */
    private int nombreJourDemande;
    private int nombreJourAccorde;
    private int nombreJourPaye;
    /**
     * Dates are kept as the received text, with no parsing or time zone applied.
     */
    private String dateArret;
    private String dateAccouchement;
    private String situation;
    private String typeDossier;
    private String dateDepot;
    /**
     * The explicit name matches the field name, so the JSON key is unchanged.
     */
    @SerializedName("dateEmission")
    private String dateEmission;
    private String agence;
    private String numeroDossier;
    /**
     * The list is read from the key paiementIndemniteJournalieres. It starts empty, so a reply
     * without that key keeps an empty list instead of null.
     */
    @SerializedName("paiementIndemniteJournalieres")
    private List<IndemnityObject> DataResult= new ArrayList<>();

    public int getNombreJourDemande() {
        return nombreJourDemande;
    }

    public void setNombreJourDemande(int nombreJourDemande) {
        this.nombreJourDemande = nombreJourDemande;
    }

    public int getNombreJourAccorde() {
        return nombreJourAccorde;
    }

    public void setNombreJourAccorde(int nombreJourAccorde) {
        this.nombreJourAccorde = nombreJourAccorde;
    }

    public int getNombreJourPaye() {
        return nombreJourPaye;
    }

    public void setNombreJourPaye(int nombreJourPaye) {
        this.nombreJourPaye = nombreJourPaye;
    }

    public String getDateArret() {
        return dateArret;
    }

    public void setDateArret(String dateArret) {
        this.dateArret = dateArret;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getDateAccouchement() {
        return dateAccouchement;
    }

    public void setDateAccouchement(String dateAccouchement) {
        this.dateAccouchement = dateAccouchement;
    }

    public List<IndemnityObject> getDataResult() {
        return DataResult;
    }

    /**
     * This stores the given list reference in DataResult directly, without copying it.
     */
    public void setDataResult(List<IndemnityObject> dataResult) {
        DataResult = dataResult;
    }

    public String getTypeDossier() {
        return typeDossier;
    }

    public void setTypeDossier(String typeDossier) {
        this.typeDossier = typeDossier;
    }

    public String getNumeroDossier() {
        return numeroDossier;
    }

    public void setNumeroDossier(String numeroDossier) {
        this.numeroDossier = numeroDossier;
    }

    public String getAgence() {
        return agence;
    }

    public void setAgence(String agence) {
        this.agence = agence;
    }

    public String getDateDepot() {
        return dateDepot;
    }

    public void setDateDepot(String dateDepot) {
        this.dateDepot = dateDepot;
    }

    public String getDateEmission() {
        return dateEmission;
    }

    public void setDateEmission(String dateEmission) {
        this.dateEmission = dateEmission;
    }
}
