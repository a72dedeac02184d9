package ma.itroad.macnss.macnss.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One node of the news feed. title, content and image hold HTML; image is an img tag whose src
 * gives the picture URL. postDate is yyyy-MM-dd.
 */
@Root(name = "node", strict = false)
public class Feed {

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "content", required = false)
    private String content;

    @Element(name = "postDate", required = false)
    private String postDate;

    @Element(name = "image", required = false)
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getImage() {
        return image;
    }
}
