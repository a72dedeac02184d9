package ma.itroad.macnss.macnss.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Arabic labels for the French labels the server sends, and the local texts shipped with the app in
 * src/main/assets: the FAQ in French and Arabic and the offices in Arabic, as JSON arrays with the
 * keys of Faq and Agency.
 */
public class Translation {

    /**
     * French server label to Arabic label.
     */
    private static final Map<String, String> AR = new HashMap<>();

    static {
        // members and their rights
        AR.put("Assuré", "المؤمن له");
        AR.put("Assurée", "المؤمن لها");
        AR.put("Conjoint", "الزوج(ة)");
        AR.put("Enfant", "الطفل");
        AR.put("DROIT OUVERT", "حق مفتوح");
        AR.put("DROIT FERME", "حق مغلق");
        AR.put("Marié", "متزوج");
        AR.put("Mariée", "متزوجة");
        AR.put("Célibataire", "عازب(ة)");
        AR.put("Veuve", "أرملة");
        AR.put("Scolarisé", "متمدرس");
        AR.put("A charge", "تحت الكفالة");
        AR.put("Actif", "نشيط");
        AR.put("Pensionnée", "متقاعدة");
        // files and their payments
        AR.put("Soins ambulatoires", "علاجات خارجية");
        AR.put("Pharmacie", "أدوية");
        AR.put("Hospitalisation", "استشفاء");
        AR.put("Maladie", "مرض");
        AR.put("Indemnité pour perte d'emploi", "التعويض عن فقدان الشغل");
        AR.put("Remboursement salarial", "استرجاع الأجر");
        AR.put("Pension de vieillesse", "معاش الشيخوخة");
        AR.put("Validée", "مصادق عليها");
        AR.put("En cours de traitement", "في طور المعالجة");
        AR.put("En cours de paiement", "في طور الأداء");
        AR.put("Payé", "مؤدى");
        AR.put("Rejeté", "مرفوض");
        AR.put("Accordé", "مقبول");
        AR.put("En service", "قيد الصرف");
        AR.put("Virement bancaire", "تحويل بنكي");
        AR.put("Mandat", "حوالة");
        AR.put("Acte non remboursable", "عمل غير قابل للاسترجاع");
        // requests, attestations, documents and offices
        AR.put("En cours", "في طور المعالجة");
        AR.put("Traitée", "تمت معالجتها");
        AR.put("Rejetée", "مرفوضة");
        AR.put("Prestations familiales", "التعويضات العائلية");
        AR.put("Déclaration d'un enfant", "التصريح بطفل");
        AR.put("Allocations familiales", "التعويضات العائلية");
        AR.put("Assurance maladie", "التأمين الإجباري عن المرض");
        AR.put("Remboursement de soins", "استرجاع مصاريف العلاج");
        AR.put("Attestation d'immatriculation", "شهادة التسجيل");
        AR.put("Attestation des salaires déclarés", "شهادة الأجور المصرح بها");
        AR.put("Attestation de pension", "شهادة المعاش");
        AR.put("Attestation de droits AMO", "شهادة الحقوق في التأمين الإجباري عن المرض");
        AR.put("Notification de pension", "إشعار بالمعاش");
        AR.put("Décision indemnité pour perte d'emploi", "قرار التعويض عن فقدان الشغل");
        AR.put("Agence", "وكالة");
        AR.put("Polyclinique", "مصحة متعددة التخصصات");
        AR.put("Direction régionale", "مديرية جهوية");
    }

    /**
     * Gives the Arabic label of a French one (from "fr"), or the value itself when it has none.
     */
    public String translate(Context context, String value, String from) {
        String translated = "fr".equals(from) ? AR.get(value) : null;
        return translated != null ? translated : value;
    }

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
