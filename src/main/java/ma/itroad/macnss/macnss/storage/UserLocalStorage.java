package ma.itroad.macnss.macnss.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app (language, token, matricule, settings), kept across restarts.
 */
public class UserLocalStorage {

    private static final String PREFERENCES = "macnss_storage";

    /**
     * Returns the stored value, or null when the key is absent.
     */
    public String getStorage(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Stores the value; a null value removes the key.
     */
    public void setStorage(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
