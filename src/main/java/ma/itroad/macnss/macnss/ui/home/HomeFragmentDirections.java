/*
 * Builds the NavDirections for the two actions that leave home. The notification action carries no
 * arguments. The news action carries an optional "query" string, kept in a map until navigation
 * asks for a Bundle. The private constructor leaves the static factories as the only entry points,
 * and each call returns a fresh object.
 */
package ma.itroad.macnss.macnss.ui.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import ma.itroad.macnss.macnss.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ActionNavHomeToNavNews actionNavHomeToNavNews() {
    return new ActionNavHomeToNavNews();
  }

  @NonNull
  public static NavDirections actionNavHomeToNotificationFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_notificationFragment);
  }

  public static class ActionNavHomeToNavNews implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNavHomeToNavNews() {
    }

    @NonNull
    public ActionNavHomeToNavNews setQuery(@NonNull String query) {
      // The @NonNull annotation is not checked at runtime, so a null is rejected here; returning
      // this allows chained calls.
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("query", query);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("query")) {
        String query = (String) arguments.get("query");
        __result.putString("query", query);
      } else {
        // With no query set, the Bundle still gets a value: a two-character string of double
        // quotes.
        __result.putString("query", "\"\"");
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_home_to_nav_news;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getQuery() {
      return (String) arguments.get("query");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavHomeToNavNews that = (ActionNavHomeToNavNews) object;
      // Two unset queries compare equal; setQuery rejects null, so a present key always holds a
      // non-null string.
      if (arguments.containsKey("query") != that.arguments.containsKey("query")) {
        return false;
      }
      if (getQuery() != null ? !getQuery().equals(that.getQuery()) : that.getQuery() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Agrees with equals: an unset query adds 0, so that hash is 31 * 31 + action id, that is,
      // 961 plus the id.
      result = 31 * result + (getQuery() != null ? getQuery().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavHomeToNavNews(actionId=" + getActionId() + "){"
          + "query=" + getQuery()
          + "}";
    }
  }
}
