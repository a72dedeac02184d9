/*
 * Typed holder for the news list's single "query" argument, stored in a HashMap. Unlike the detail
 * arguments, a null query is rejected with IllegalArgumentException both by fromBundle and by
 * Builder.setQuery. An absent key becomes a two-double-quote string in fromBundle and toBundle.
 * Builder copies an existing map or starts empty, and build copies the builder's map.
 */
package ma.itroad.macnss.macnss.ui.news;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NewsFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private NewsFragmentArgs() {
    }

    private NewsFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static NewsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        NewsFragmentArgs newsFragmentArgs = new NewsFragmentArgs();
        bundle.setClassLoader(NewsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("query")) {
            String query = bundle.getString("query");
            if (query != null) {
                newsFragmentArgs.arguments.put("query", query);
            } else {
                // Rejects a query key that is present but null.
                throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
            }
        } else {
            // The default is two double-quote characters, not an empty string.
            newsFragmentArgs.arguments.put("query", "\"\"");
        }
        return newsFragmentArgs;
    }

    @NonNull
    public String getQuery() {
        // Returns null only for a Builder-built instance that never had setQuery called.
        return (String) this.arguments.get("query");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("query")) {
            bundle.putString("query", (String) this.arguments.get("query"));
        } else {
            bundle.putString("query", "\"\"");
        }
        return bundle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NewsFragmentArgs newsFragmentArgs = (NewsFragmentArgs) obj;
        if (this.arguments.containsKey("query") != newsFragmentArgs.arguments.containsKey("query")) {
            return false;
        }
        if (getQuery() != null ? !getQuery().equals(newsFragmentArgs.getQuery()) : newsFragmentArgs.getQuery() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null query hashes to 31. Otherwise the result is 31 plus the query's own hash.
        return 31 + (getQuery() != null ? getQuery().hashCode() : 0);
    }

    public String toString() {
        return "NewsFragmentArgs{query=" + getQuery() + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(@NonNull NewsFragmentArgs newsFragmentArgs) {
            this.arguments.putAll(newsFragmentArgs.arguments);
        }

        @NonNull
        public NewsFragmentArgs build() {
            // Copies the map, so later setQuery calls on the builder do not affect the built
            // instance.
            return new NewsFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setQuery(@NonNull String query) {
            // The check runs even with the @NonNull annotation, so a null passed at runtime is
            // still refused.
            if (query != null) {
                this.arguments.put("query", query);
                return this;
            }
            throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public String getQuery() {
            return (String) this.arguments.get("query");
        }
    }
}
