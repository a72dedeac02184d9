/*
 * Holds one user's account details as mutable fields: identity strings, a nested
 * NotificationObject, and boolean flags for terms acceptance, notification presence and whether
 * the account is active. Values are read and written through the paired getters and setters, or
 * directly by field, since no field is private. Nothing is checked on the way in, so any string
 * may be null and each boolean stays false until it is set.
 */
package ma.itroad.macnss.macnss.model;

public class DetailUser {
    /**
     * The fields have package access, so code in this package can change them without going
     * through the setters shown below.
     */
    String username;
    String nomPrenom;
    String immatriculation;
    /**
     * This holds the notification itself. The hasNotification flag is a separate field that this
     * class does not keep in step with it, so the two can disagree.
     */
    NotificationObject notification;
    String codePaysResidence;
    /**
     * Primitive flags start as false, so a fresh instance reads as terms not accepted, no
     * notification and inactive.
     */
    boolean lastTermsAccepted;
    boolean hasNotification;
    boolean active;
    String requestSource;
    String numeroIndividu;
    String numeroCompte;
    String id;
    String type;
    String newPassword;
    String password;
    String token;
    String createdOn;
    String updatedOn;
    boolean contactTermsAccepted;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNomPrenom() {
        return nomPrenom;
    }

    public void setNomPrenom(String nomPrenom) {
        this.nomPrenom = nomPrenom;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public NotificationObject getNotification() {
        return notification;
    }

    public void setNotification(NotificationObject notification) {
        this.notification = notification;
    }

    public String getNumeroIndividu() {
        return numeroIndividu;
    }

    public void setNumeroIndividu(String numeroIndividu) {
        this.numeroIndividu = numeroIndividu;
    }

    public String getNumeroCompte() {
        return numeroCompte;
    }

    public void setNumeroCompte(String numeroCompte) {
        this.numeroCompte = numeroCompte;
    }

    public String getCodePaysResidence() {
        return codePaysResidence;
    }

    public void setCodePaysResidence(String codePaysResidence) {
        this.codePaysResidence = codePaysResidence;
    }

    public boolean isLastTermsAccepted() {
        return lastTermsAccepted;
    }

    public void setLastTermsAccepted(boolean lastTermsAccepted) {
        this.lastTermsAccepted = lastTermsAccepted;
    }

    /**
     * The getter keeps the "is" prefix in front of the field name, which gives isHasNotification.
     */
    public boolean isHasNotification() {
        return hasNotification;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
