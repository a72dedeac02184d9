/*
 * Read-only document record filled by deserialization.
 */
package ma.itroad.macnss.macnss.model;

/**
 * A downloadable document. creationDate is in epoch milliseconds.
 */
public class DocumentResponse {

    private int id;
    private String base;
    private String title;
    /**
     * A long, since epoch milliseconds overflow an int.
     */
    private long creationDate;

    public int getId() {
        return id;
    }

    public String getBase() {
        return base;
    }

    public String getTitle() {
        return title;
    }

    public long getCreationDate() {
        return creationDate;
    }
}
