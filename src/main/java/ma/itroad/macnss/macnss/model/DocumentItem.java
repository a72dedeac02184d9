package ma.itroad.macnss.macnss.model;

/**
 * Body of mes-documents/download: the document's base and id.
 */
public class DocumentItem {

    private String base;
    private int id;

    public DocumentItem(String base, int id) {
        this.base = base;
        this.id = id;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setId(int id) {
        this.id = id;
    }
}
