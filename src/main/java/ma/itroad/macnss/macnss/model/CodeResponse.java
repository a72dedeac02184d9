package ma.itroad.macnss.macnss.model;

/**
 * HTTP status and message of a failed call.
 */
public class CodeResponse {

    private int code;
    private String message;

    public CodeResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
