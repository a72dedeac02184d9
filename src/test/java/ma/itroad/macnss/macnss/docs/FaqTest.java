/*
 * Checks the FAQ screen opened with the "faq" code: it lists the bundled questions of the stored
 * language in order, with 12 in French and 10 in Arabic. A tap on a header expands its row, and
 * the list is not duplicated after leaving and coming back. The search box filters on both
 * questions and answers, ignores case and acts from two characters. Every test calls
 * DocsScreens.reset with a language before opening, because the list follows that stored language.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.open;
import static ma.itroad.macnss.macnss.docs.DocsScreens.row;
import static ma.itroad.macnss.macnss.docs.DocsScreens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class FaqTest {

    @Test
    public void bundledFaqOfTheStoredLanguageShowsAndARowExpands() {
        DocsScreens.reset("fr");
        MainUserActivity activity = open("faq");
        RecyclerView list = rows(activity, R.id.rvFaqs, 12);
        // one entry per question, in the questions' order
        assertText("Comment consulter mes jours déclarés ?", row(list, 0), R.id.header_faq);
        View second = row(list, 1);
        assertText("Comment créer mon compte en ligne ?", second, R.id.header_faq);
        // Rows start collapsed, so the expansion below is caused by the header tap alone.
        assertEquals(View.GONE, second.findViewById(R.id.layoutExpand).getVisibility());

        second.findViewById(R.id.header_faq).performClick();
        // Row 1 is read again from the list after the tap, so the check holds whether the tap
        // updates the same view or binds a new one.
        View expanded = row(rows(activity, R.id.rvFaqs, 12), 1);
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.layoutExpand).getVisibility());
        assertText("Choisissez Créer un compte sur l'écran de connexion, saisissez votre numéro d'immatriculation,"
                + " votre e-mail et votre téléphone, puis validez le lien reçu par e-mail.", expanded, R.id.content_faq);
        // back from another section, the entries are listed once
        DocsScreens.awayAndBack(activity);
        // Still 12 rows and not 24, so returning does not add the entries a second time.
        rows(activity, R.id.rvFaqs, 12);

        DocsScreens.reset("ar");
        // The stored language is switched and the screen reopened, so the shorter Arabic list must
        // replace the French one.
        RecyclerView arabic = rows(open("faq"), R.id.rvFaqs, 10);
        assertText("كيف أتتبع طلبا أودعته في الوكالة؟", row(arabic, 0), R.id.header_faq);
    }

    @Test
    public void searchFiltersQuestionsAndAnswersFromTwoCharacters() {
        DocsScreens.reset("fr");
        MainUserActivity activity = open("faq");
        rows(activity, R.id.rvFaqs, 12);
        EditText search = activity.findViewById(R.id.search);
        View noResult = activity.findViewById(R.id.result_number);

        // The upper-case query finds a question written in lower case, so matching ignores case.
        search.setText("ALLOCATIONS");
        assertText("Qui a droit aux allocations familiales ?", row(rows(activity, R.id.rvFaqs, 1), 0), R.id.header_faq);
        // The query does not appear in the matching question's title, so this hit comes from the
        // answer text.
        search.setText("feuille de soins");
        assertText("Comment demander le remboursement de mes frais médicaux ?",
                row(rows(activity, R.id.rvFaqs, 1), 0), R.id.header_faq);
        search.setText("agence");
        rows(activity, R.id.rvFaqs, 4);
        // A single character leaves all 12 rows and keeps the no-result view hidden, so filtering
        // only starts at two characters.
        search.setText("z");
        rows(activity, R.id.rvFaqs, 12);
        assertEquals(View.GONE, noResult.getVisibility());
        // A query that matches nothing leaves zero rows and makes the no-result view visible.
        search.setText("cotisation volontaire");
        rows(activity, R.id.rvFaqs, 0);
        assertEquals(View.VISIBLE, noResult.getVisibility());
    }
}
