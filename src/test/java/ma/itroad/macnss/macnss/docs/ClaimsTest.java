/*
 * Tests the claims form opened with activityCode "support". Each matricule typed is checked
 * against the portal, error views appear for a bad matricule, e-mail, code or comment, and
 * btnEnvoyer is enabled only once every field is valid. rightBtn switches to the employer profile
 * and leftBtn back to the insured one; in these tests 123456789 is accepted for the insured and
 * 1234567 for the employer. The type helper waits after each setText so the app's posted work and
 * replies run before the next assertion. slowNextCheck delays a single portal call to check that
 * late answers for earlier numbers are ignored.
 */
package ma.itroad.macnss.macnss.docs;

import static ma.itroad.macnss.macnss.docs.DocsScreens.assertText;
import static ma.itroad.macnss.macnss.docs.DocsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.StandIn;
import ma.itroad.macnss.macnss.StandInRunner;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.ui.MainUserActivity;

@RunWith(StandInRunner.class)
public class ClaimsTest {

    private MainUserActivity activity;

    @Test
    public void insuredAndEmployerClaimsAreCheckedAndSent() {
        openClaims();
        Spinner prestations = find(R.id.mSpinner);
        // The label is read from the row view the adapter builds, not from getItem.
        assertEquals("Assurance maladie obligatoire", prestationLabel(prestations, 1));
        type(R.id.matricule, "123456789");
        matriculeAccepted();
        fillForm("youssef.alami@example.com");
        send(R.string.SUCCESS_CLAIMES);
        // After a successful send the comments field is empty.
        assertText("", activity.findViewById(R.id.nav_host_fragment), R.id.comments);

        find(R.id.rightBtn).performClick();
        // the cleared matricule's check is answered before the next one is typed
        StandIn.waitFor(() -> true);
        // The employer profile hides container_spinner.
        assertEquals(View.GONE, find(R.id.container_spinner).getVisibility());
        type(R.id.matricule, "1234567");
        matriculeAccepted();
        fillForm("rh@atlas-logistique.example.com");
        send(R.string.SUCCESS_CLAIMES);
    }

    @Test
    public void formRulesOfBothProfilesAndARefusedClaim() {
        openClaims();
        View send = find(R.id.btnEnvoyer);
        // an e-mail and an accepted matricule alone do not make the form whole
        type(R.id.email, "youssef.alami@example.com");
        type(R.id.matricule, "123456789");
        matriculeAccepted();
        // Code, question and comments are still empty, so the form is incomplete.
        assertFalse(send.isEnabled());
        // Eight digits are refused for the insured profile with the invalid_username message.
        type(R.id.matricule, "12345678");
        StandIn.waitFor(() -> errorShown(R.id.error_matricule, activity.getString(R.string.invalid_username)));
        type(R.id.email, "youssef.alami@example.com");
        type(R.id.code, "Relevé");
        type(R.id.question_answer, "Question");
        type(R.id.comments, "Commentaire");
        // Every other field is filled, yet the refused matricule keeps the button disabled.
        assertFalse(send.isEnabled());

        type(R.id.matricule, "123456789");
        matriculeAccepted();
        type(R.id.email, "youssef.alami@");
        // The e-mail error joins email_invalid and txt_obligatoire with one space between them.
        assertTrue(errorShown(R.id.error_email, activity.getString(R.string.email_invalid) + " "
                + activity.getString(R.string.txt_obligatoire)));
        assertFalse(send.isEnabled());
        type(R.id.email, "youssef.alami@example.com");
        // A code of only a space counts as missing.
        type(R.id.code, " ");
        assertTrue(errorShown(R.id.error_code, activity.getString(R.string.txt_obligatoire)));
        type(R.id.code, "Relevé");
        type(R.id.comments, "");
        assertTrue(errorShown(R.id.error_comment, activity.getString(R.string.txt_obligatoire)));
        type(R.id.comments, "Commentaire");
        // Now every field holds, so the button is enabled.
        assertTrue(send.isEnabled());

        // the stand-in refuses an address whose domain ends in digits, which the app lets through
        type(R.id.email, "youssef.alami@example.c0m");
        // The portal refuses this address, and the form shows erreur_inconnu_claimes.
        send(R.string.erreur_inconnu_claimes);

        find(R.id.rightBtn).performClick();
        // A seven-digit number the employer check refuses brings up invalid_affiliate_number.
        type(R.id.matricule, "7654321");
        StandIn.waitFor(() -> errorShown(R.id.error_matricule, activity.getString(R.string.invalid_affiliate_number)));
        type(R.id.email, "rh@atlas-logistique.example.com");
        // With the matricule refused, the button stays disabled even though the e-mail is valid.
        assertFalse(send.isEnabled());
    }

    @Test
    public void lateAnswersToEarlierMatriculesAreNotShown() {
        openClaims();
        // a partial number's check answers after the whole number's
        slowNextCheck();
        ((EditText) find(R.id.matricule)).setText("12345678");
        type(R.id.matricule, "123456789");
        // The late answer for 12345678 must not bring the error back for 123456789.
        assertEquals(View.GONE, find(R.id.error_matricule).getVisibility());
        fillForm("youssef.alami@example.com");

        // an employer number's check answers after the switch back to the insured profile
        find(R.id.rightBtn).performClick();
        slowNextCheck();
        ((EditText) find(R.id.matricule)).setText("1234567");
        // Switching back to the insured profile happens while the employer number's check is still
        // delayed.
        find(R.id.leftBtn).performClick();
        type(R.id.matricule, "123456789");
        matriculeAccepted();
        assertTrue(find(R.id.btnEnvoyer).isEnabled());
    }

    /** The app's next call to the portal is answered a second late. */
    private static void slowNextCheck() {
        AtomicBoolean slow = new AtomicBoolean(true);
        StandIn.intercept(UserRepository.getInstance(), "baseRetrofit", chain -> {
            // getAndSet(false) lets only the first request through this interceptor be delayed,
            // even if requests run on different threads.
            if (slow.getAndSet(false)) {
                // 1_000_000_000 ns is the one-second delay.
                LockSupport.parkNanos(1_000_000_000L);
            }
            return chain.proceed(chain.request());
        });
    }

    private <T extends View> T find(int id) {
        // The lookup is limited to nav_host_fragment because the toolbar reuses some ids.
        return DocsScreens.find(activity, id);
    }

    private void openClaims() {
        DocsScreens.reset("fr");
        activity = open("support");
        Spinner prestations = find(R.id.mSpinner);
        // Five prestation entries mark the catalog as loaded.
        StandIn.waitFor(() -> prestations.getAdapter().getCount() == 5);
    }

    private static String prestationLabel(Spinner spinner, int position) {
        return ((android.widget.TextView) spinner.getAdapter().getView(position, null, spinner)
                .findViewById(android.R.id.text1)).getText().toString();
    }

    private void type(int field, String text) {
        ((EditText) find(field)).setText(text);
        StandIn.waitFor(() -> true);
    }

    private boolean errorShown(int id, String message) {
        View error = find(id);
        // DocsScreens.text trims the shown text before it is compared with the message.
        return error.getVisibility() == View.VISIBLE && DocsScreens.text(activity.findViewById(R.id.nav_host_fragment), id).equals(message);
    }

    private void matriculeAccepted() {
        StandIn.waitFor(() -> find(R.id.error_matricule).getVisibility() == View.GONE);
    }

    private void fillForm(String email) {
        type(R.id.email, email);
        type(R.id.code, "Relevé de carrière");
        type(R.id.question_answer, "Une période manque-t-elle ?");
        type(R.id.comments, "Le mois de mars 2025 n'apparaît pas.");
        // fillForm asserts that the button is enabled, so callers must already have an accepted
        // matricule.
        assertTrue(find(R.id.btnEnvoyer).isEnabled());
    }

    private void send(int message) {
        // Clearing dialogs first means the wait can match only the dialog this click produces.
        ShadowDialog.reset();
        find(R.id.btnEnvoyer).performClick();
        DocsScreens.waitForDialog(activity, message);
        ShadowDialog.getLatestDialog().dismiss();
    }
}
