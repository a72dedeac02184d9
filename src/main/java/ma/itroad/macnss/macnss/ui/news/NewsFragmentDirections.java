/*
 * Builds the navigation action that leads from the news screen to the news detail screen, carrying
 * four string arguments: title, content, date and urlImage. A caller gets a fresh action from the
 * static factory and chains setters, which store values in a map owned by that action. The
 * navigation component then reads getActionId and getArguments. getArguments fills any argument
 * that was never set with a default, while the getters return null for it. equals and hashCode
 * compare the stored values plus the action id.
 */
package ma.itroad.macnss.macnss.ui.news;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ma.itroad.macnss.macnss.R;

public class NewsFragmentDirections {
  /**
   * Not instantiable; the class only groups the static factory and the nested action type.
   */
  private NewsFragmentDirections() {
  }

  @NonNull
  public static ActionNavNewsToNewsDetailFragment actionNavNewsToNewsDetailFragment() {
    // Each call returns a new action with an empty map, so values set for one navigation never
    // leak into another.
    return new ActionNavNewsToNewsDetailFragment();
  }

  public static class ActionNavNewsToNewsDetailFragment implements NavDirections {
    /**
     * Keyed by argument name; whether a key is present, not just whether its value is non-null,
     * decides if getArguments uses the value or the default.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavNewsToNewsDetailFragment() {
    }

    @NonNull
    public ActionNavNewsToNewsDetailFragment setTitle(@NonNull String title) {
      // Returns this so setters can be chained; calling it again overwrites the earlier title.
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    public ActionNavNewsToNewsDetailFragment setContent(@NonNull String content) {
      this.arguments.put("content", content);
      return this;
    }

    @NonNull
    public ActionNavNewsToNewsDetailFragment setDate(@NonNull String date) {
      this.arguments.put("date", date);
      return this;
    }

    @NonNull
    public ActionNavNewsToNewsDetailFragment setUrlImage(@NonNull String urlImage) {
      this.arguments.put("urlImage", urlImage);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Example: after only setTitle("A"), the bundle holds title "A", and content, date and
      // urlImage each hold the two-character string made of two double-quote marks.
      Bundle __result = new Bundle();
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __result.putString("title", title);
      }
      else {
        __result.putString("title", "\"\"");
      }
      if (arguments.containsKey("content")) {
        String content = (String) arguments.get("content");
        __result.putString("content", content);
      }
      else {
        __result.putString("content", "\"\"");
      }
      if (arguments.containsKey("date")) {
        String date = (String) arguments.get("date");
        __result.putString("date", date);
      }
      else {
        __result.putString("date", "\"\"");
      }
      if (arguments.containsKey("urlImage")) {
        String urlImage = (String) arguments.get("urlImage");
        __result.putString("urlImage", urlImage);
      }
      else {
        __result.putString("urlImage", "\"\"");
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The navigation controller resolves this generated resource id to the action declared in
      // the navigation graph.
      return R.id.action_nav_news_to_newsDetailFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      // Unlike getArguments, this returns null when setTitle was never called, because it reads
      // the map directly with no default.
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getContent() {
      return (String) arguments.get("content");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDate() {
      return (String) arguments.get("date");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUrlImage() {
      return (String) arguments.get("urlImage");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavNewsToNewsDetailFragment that = (ActionNavNewsToNewsDetailFragment) object;
      // Presence is compared separately from the value, so an argument that was set and one that
      // was never set are told apart even when both read back as null.
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("content") != that.arguments.containsKey("content")) {
        return false;
      }
      if (getContent() != null ? !getContent().equals(that.getContent()) : that.getContent() != null) {
        return false;
      }
      if (arguments.containsKey("date") != that.arguments.containsKey("date")) {
        return false;
      }
      if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null) {
        return false;
      }
      if (arguments.containsKey("urlImage") != that.arguments.containsKey("urlImage")) {
        return false;
      }
      if (getUrlImage() != null ? !getUrlImage().equals(that.getUrlImage()) : that.getUrlImage() != null) {
        return false;
      }
      // Compared last; every instance of this class returns the same constant here.
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Uses the same four values as equals plus the id, so equal actions get equal hashes; key
      // presence is left out, which can only add collisions.
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
      result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
      result = 31 * result + (getUrlImage() != null ? getUrlImage().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Unset arguments print as null here, not as the default that getArguments would put in the
      // bundle.
      return "ActionNavNewsToNewsDetailFragment(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", content=" + getContent()
          + ", date=" + getDate()
          + ", urlImage=" + getUrlImage()
          + "}";
    }
  }
}
