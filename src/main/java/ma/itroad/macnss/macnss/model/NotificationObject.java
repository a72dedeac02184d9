package ma.itroad.macnss.macnss.model;

/**
 * A notification message and its type.
 */
public class NotificationObject {

    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
