/*
 * Room entity for one locally stored news item, with an auto-numbered key, title, content, post
 * date and an optional image URL. The image URL is not part of the constructor and is set
 * afterwards.
 */
package ma.itroad.macnss.macnss.data.room.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A news item stored in the actuality_table table.
 */
@Entity(tableName = "actuality_table")
public class Actuality {

    /**
     * With autoGenerate, Room gives a new key on insert when id is 0, which is the default for a
     * newly constructed item.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String content;
    private String postDate;
    private String imageUrl;

    /**
     * Room can use this constructor because its parameter names match fields. id and imageUrl are
     * filled through their setters.
     */
    public Actuality(String title, String content, String postDate) {
        this.title = title;
        this.content = content;
        this.postDate = postDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Stays null until it is set, so readers must allow for a missing image.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
