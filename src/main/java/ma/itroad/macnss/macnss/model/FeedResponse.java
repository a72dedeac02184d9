/*
 * Maps an XML document whose root is nodes onto a list of Feed entries, using Simple XML
 * annotations.
 */
package ma.itroad.macnss.macnss.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Not strict, so XML content with no matching field is skipped instead of failing the read.
 */
@Root(name = "nodes", strict = false)
public class FeedResponse {

    /**
     * Inline means each node element sits directly under the root with no wrapper element. Because
     * the list is not required, the field stays null when there is no node element.
     */
    @ElementList(entry = "node", inline = true, required = false)
    private List<Feed> articleList;

    public List<Feed> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Feed> articleList) {
        this.articleList = articleList;
    }

    public FeedResponse(List<Feed> articleList) {
        this.articleList = articleList;
    }

    public FeedResponse() {
    }
}
