package ma.itroad.macnss.macnss.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Arabic labels for the French labels the server sends.
 */
public class Translation {

    /**
     * French server label to Arabic label.
     */
    private static final Map<String, String> AR = new HashMap<>();

    static {
        AR.put("Assuré", "المؤمن له");
        AR.put("Conjoint", "الزوج(ة)");
        AR.put("Enfant", "الطفل");
    }

    /**
     * Gives the Arabic label of a French one (from "fr"), or the value itself when it has none.
     */
    public String tf(Context context, String value, String from) {
        String translated = "fr".equals(from) ? AR.get(value) : null;
        return translated != null ? translated : value;
    }
}
