/*
 * Holds generated download data in a StringBuffer, which stays null until setData is called.
 */
package ma.itroad.macnss.macnss.model;

public class GenerateDownloadResponse {
    private StringBuffer data;

    public StringBuffer getData() {
        return data;
    }

    public void setData(StringBuffer data) {
        this.data = data;
    }
}
