/*
 * Request body with the old and new passwords, the username and the request source.
 */
package ma.itroad.macnss.macnss.model;

/**
 * Body of users/change-password.
 */
public class PasswordObject {

    private String newPassword;
    private String password;
    private String username;
    /**
     * Other screens send the text "Mobile" here.
     */
    private String requestSource;

    public PasswordObject(String newPassword, String password, String username, String requestSource) {
        this.newPassword = newPassword;
        this.password = password;
        this.username = username;
        this.requestSource = requestSource;
    }
}
