/*
 * Typed holder for the detail screen's four string arguments: title, content, date and urlImage.
 * They are kept in one HashMap keyed by argument name. fromBundle and toBundle convert to and from
 * a Bundle, and both substitute a two-double-quote string for any key that is absent. Builder
 * fills its own map and build copies it into a new instance, which equals, hashCode and toString
 * then compare and print.
 */
package ma.itroad.macnss.macnss.ui.news;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NewsDetailFragmentArgs implements NavArgs {
    /**
     * The map is raw, so every getter casts the stored value back to String.
     */
    private final HashMap arguments = new HashMap();

    private NewsDetailFragmentArgs() {
    }

    private NewsDetailFragmentArgs(HashMap hashMap) {
        // Entries are copied, so later Builder setter calls do not change an instance that was
        // already built.
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static NewsDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        NewsDetailFragmentArgs newsDetailFragmentArgs = new NewsDetailFragmentArgs();
        // The class loader is set on the bundle before any values are read from it.
        bundle.setClassLoader(NewsDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("title")) {
            // A key that is present with a null value stores null, so getTitle can then return
            // null.
            newsDetailFragmentArgs.arguments.put("title", bundle.getString("title"));
        } else {
            // The default is two double-quote characters, not an empty string. Each of the four
            // arguments follows the same rule.
            newsDetailFragmentArgs.arguments.put("title", "\"\"");
        }
        if (bundle.containsKey("content")) {
            newsDetailFragmentArgs.arguments.put("content", bundle.getString("content"));
        } else {
            newsDetailFragmentArgs.arguments.put("content", "\"\"");
        }
        if (bundle.containsKey("date")) {
            newsDetailFragmentArgs.arguments.put("date", bundle.getString("date"));
        } else {
            newsDetailFragmentArgs.arguments.put("date", "\"\"");
        }
        if (bundle.containsKey("urlImage")) {
            newsDetailFragmentArgs.arguments.put("urlImage", bundle.getString("urlImage"));
        } else {
            newsDetailFragmentArgs.arguments.put("urlImage", "\"\"");
        }
        return newsDetailFragmentArgs;
    }

    @NonNull
    public String getTitle() {
        // Returns null if the instance came from a Builder that never set the title.
        return (String) this.arguments.get("title");
    }

    @NonNull
    public String getContent() {
        return (String) this.arguments.get("content");
    }

    @NonNull
    public String getDate() {
        return (String) this.arguments.get("date");
    }

    @NonNull
    public String getUrlImage() {
        return (String) this.arguments.get("urlImage");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Builder-built instances may lack a key, so toBundle writes the same two-quote default
        // that fromBundle uses.
        if (this.arguments.containsKey("title")) {
            bundle.putString("title", (String) this.arguments.get("title"));
        } else {
            bundle.putString("title", "\"\"");
        }
        if (this.arguments.containsKey("content")) {
            bundle.putString("content", (String) this.arguments.get("content"));
        } else {
            bundle.putString("content", "\"\"");
        }
        if (this.arguments.containsKey("date")) {
            bundle.putString("date", (String) this.arguments.get("date"));
        } else {
            bundle.putString("date", "\"\"");
        }
        if (this.arguments.containsKey("urlImage")) {
            bundle.putString("urlImage", (String) this.arguments.get("urlImage"));
        } else {
            bundle.putString("urlImage", "\"\"");
        }
        return bundle;
    }

    /**
     * For each argument in turn, it checks key presence and then does a null-safe value
     * comparison. It returns false at the first difference.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NewsDetailFragmentArgs newsDetailFragmentArgs = (NewsDetailFragmentArgs) obj;
        if (this.arguments.containsKey("title") != newsDetailFragmentArgs.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(newsDetailFragmentArgs.getTitle()) : newsDetailFragmentArgs.getTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("content") != newsDetailFragmentArgs.arguments.containsKey("content")) {
            return false;
        }
        if (getContent() != null ? !getContent().equals(newsDetailFragmentArgs.getContent()) : newsDetailFragmentArgs.getContent() != null) {
            return false;
        }
        if (this.arguments.containsKey("date") != newsDetailFragmentArgs.arguments.containsKey("date")) {
            return false;
        }
        if (getDate() != null ? !getDate().equals(newsDetailFragmentArgs.getDate()) : newsDetailFragmentArgs.getDate() != null) {
            return false;
        }

        if (this.arguments.containsKey("urlImage") != newsDetailFragmentArgs.arguments.containsKey("urlImage")) {
            return false;
        }
        if (getUrlImage() != null ? !getUrlImage().equals(newsDetailFragmentArgs.getUrlImage()) : newsDetailFragmentArgs.getUrlImage() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses a base-31 polynomial over the four values, with null counting as 0. With all four
        // null: 31, ×31 = 961, ×31 = 29791, ×31 = 923521.
        return ((((((31 + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getContent() != null ? getContent().hashCode() : 0)) * 31) + (getDate() != null ? getDate().hashCode() : 0)) * 31) + (getUrlImage() != null ? getUrlImage().hashCode() : 0);
    }

    public String toString() {
        return "NewsDetailFragmentArgs{title=" + getTitle() + ", content=" + getContent() + ", date=" + getDate() + ", urlImage=" + getUrlImage() + "}";
    }

    /**
     * Starts either empty or from a copy of an existing instance's map. Each setter overwrites one
     * key and returns the builder for chaining.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(@NonNull NewsDetailFragmentArgs newsDetailFragmentArgs) {
            this.arguments.putAll(newsDetailFragmentArgs.arguments);
        }

        @NonNull
        public NewsDetailFragmentArgs build() {
            // Builds from a copy of the map, so the builder can keep being changed afterwards.
            return new NewsDetailFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setTitle(@NonNull String title) {
            // Stores the value exactly as given, including null.
            this.arguments.put("title", title);
            return this;
        }

        @NonNull
        public Builder setContent(@NonNull String content) {
            this.arguments.put("content", content);
            return this;
        }

        @NonNull
        public Builder setDate(@NonNull String date) {
            this.arguments.put("date", date);
            return this;
        }

        @NonNull
        public Builder setUrlImage(@NonNull String urlImage) {
            this.arguments.put("urlImage", urlImage);
            return this;
        }

        @NonNull
        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        @NonNull
        public String getContent() {
            return (String) this.arguments.get("content");
        }

        @NonNull
        public String getDate() {
            return (String) this.arguments.get("date");
        }

        @NonNull
        public String getUrlImage() {
            // Returns null when setUrlImage has not been called on this builder.
            return (String) this.arguments.get("urlImage");
        }
    }
}
