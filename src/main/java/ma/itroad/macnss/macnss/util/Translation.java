package ma.itroad.macnss.macnss.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Local texts shipped with the app in src/main/assets: the FAQ in French and Arabic and the offices
 * in Arabic, as JSON arrays with the keys of Faq and Agency.
 */
public class Translation {

    /**
     * The Arabic FAQ.
     */
    public static String getFaqs(Context context) {
        return readAsset(context, "docs_faqs_ar.json");
    }

    public static String getFaqsFr(Context context) {
        return readAsset(context, "docs_faqs_fr.json");
    }

    /**
     * The offices with their Arabic names and addresses.
     */
    public static String getAgencies(Context context) {
        return readAsset(context, "docs_agencies_ar.json");
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
