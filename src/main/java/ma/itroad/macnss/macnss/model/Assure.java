package ma.itroad.macnss.macnss.model;

/**
 * Credentials sent to auth/authenticate and users/check-password.
 */
public class Assure {

    private String username;
    private String password;

    public Assure(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
