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
    }

    /**
     * Gives the Arabic label of a French one (from "fr"), or the value itself when it has none.
     */
    public String tf(Context context, String value, String from) {
        String translated = "fr".equals(from) ? AR.get(value) : null;
        return translated != null ? translated : value;
    }
}
