package ma.itroad.macnss.macnss.model;

/**
 * Answer of auth/authenticate: the session token and the signed-in user's account state.
 */
public class LoginResponse {

    private String token;
    public DetailUser user;

    public String getToken() {
        return token;
    }

    public DetailUser getUser() {
        return user;
    }
}
